/*
 * Runs the whole app against the local lender server in one test. The server starts before each
 * test and stops after it, and the app's base URL preference is pointed at it. The customer is
 * signed in with a token from the server before launch. Local helpers wait until a view is shown
 * before typing, clicking, picking the first suggestion or finding a list row by title. SMS codes
 * are read back from the server, so each step uses data the server produced, and the last checks
 * read the cabinet's loan amount and the card the server recorded for the current loan.
 */
package robot.zaimer.ru

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.pdl.PdlCreditOfferFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.SuccessSigningLoanOfferFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.registration.geo.AddGeoFragment
import robot.zaimer.ru.registration.geo.GeoDialogWithSettings
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.server.registrationSmsCode

/** One customer through the app from registration to the issued loan in the cabinet, each step's data passed on by the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class CustomerJourneyTest {

    private lateinit var server: LenderServer

    @Before
    fun start() {
        // The base URL must point at the server before the app launches, since launch happens
        // inside the test.
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aNewCustomerRegistersIsScoredSignsAndFindsTheLoanInTheCabinet() {
        // The customer starts unregistered, so the app opens on the registration flow.
        signIn(server.addCustomer("79990000001", registered = false))
        val main = launchApp().get()
        // Every helper waits first for its view to be shown, since screens replace each other
        // asynchronously after each step.
        fun <T : View> view(id: Int): T { waitRunning { main.findViewById<View>(id)?.isShown == true }; return main.findViewById(id) }
        fun type(id: Int, text: String) = view<EditText>(id).run { requestFocus(); setText(text) }
        fun click(id: Int) = view<View>(id).performClick()
        // Typing only starts the lookup. Once suggestions arrive, the first one is set as the text
        // and reported through the item click listener as position 0, as a tap would be.
        fun pick(id: Int, text: String) = view<AutoCompleteTextView>(id).run {
            requestFocus(); setText(text)
            waitRunning { adapter != null && adapter.count > 0 }
            setText(adapter.getItem(0).toString()); onItemClickListener.onItemClick(null, null, 0, 0)
        }
        // Lays the list out tall enough to bind every row, then finds the row whose title matches,
        // retrying until it appears.
        fun row(title: String): View = view<RecyclerView>(R.id.recyclerView).run {
            waitRunning { measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).any { getChildAt(it).findViewById<TextView>(R.id.title)?.text == title } }
            (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.title)?.text == title }
        }

        // registration: the phone by its code, the passport, the address, the location and the income
        type(R.id.phone, "9991234567"); type(R.id.email, "ivan@mail.ru"); click(R.id.agreementCheckbox); click(R.id.continueButton)
        // The phone is typed without its leading 7, but the server keeps the code under the full
        // number.
        waitRunning { server.registrationSmsCode("79991234567") != null }
        type(R.id.smsCodeEditText, server.registrationSmsCode("79991234567")!!); click(R.id.buttonContinue)
        // There is no middle name, so its checkbox is ticked instead.
        type(R.id.editLastName, "Иванов"); type(R.id.editFirstName, "Иван"); click(R.id.checkboxWithoutMiddleName)
        type(R.id.passportNumber, "1234567890"); type(R.id.passportDate, "01.02.2015"); type(R.id.passportSubdivision, "770-001")
        type(R.id.passportIssuer, "ОВД района Арбат г. Москвы"); type(R.id.editPassportBirthDate, "15.05.1990"); type(R.id.editPassportBirthPlace, "г. Москва")
        click(R.id.buttonAction)
        pick(R.id.city, "Мос"); pick(R.id.street, "Тве"); pick(R.id.houseNumber, "7"); click(R.id.continueButton)
        val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // A fixed last known network location and an enabled provider give the geo step a
        // position.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.75; longitude = 37.61; time = 1 })
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        click(R.id.buttonGivePermission)
        // The geo screen first shows its settings dialog, and its positive button is pressed
        // before the permission is granted.
        waitRunning { (main.screen() as AddGeoFragment).childFragmentManager.findFragmentByTag("GeoDialog") != null }
        ((main.screen() as AddGeoFragment).childFragmentManager.findFragmentByTag("GeoDialog") as GeoDialogWithSettings)
            .let { (it.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The shadow does not answer the permission request, so the last request is answered by
        // hand with a grant.
        shadowOf(main).lastRequestedPermission.let { main.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)) }
        // The employment types load before the second of the five is chosen.
        waitRunning { view<Spinner>(R.id.spinnerEmploymentTypes).adapter?.count == 5 }
        view<Spinner>(R.id.spinnerEmploymentTypes).setSelection(1); type(R.id.editTextIncomeAmount, "60000"); click(R.id.agreementCheckbox)
        click(R.id.continueButton)

        // identification by SNILS and its code, then the scoring and the product
        val customer = server.customers.values.single { it.phone == "79991234567" }
        // The row is looked up again each time because the list may rebind its views after a
        // change.
        row("СНИЛС и код из СМС").findViewById<View>(R.id.snilsConsent).performClick()
        waitRunning { row("СНИЛС и код из СМС").findViewById<View>(R.id.snilsButton).isEnabled }
        row("СНИЛС и код из СМС").findViewById<View>(R.id.snilsButton).performClick()
        type(R.id.snilsNumber, "11223344595"); click(R.id.checkSnilsButton)
        // The scoring code is the newest one in the customer's outbox on the server.
        waitRunning { customer.scoring.outbox.isNotEmpty() }
        type(R.id.smsCodeEditText, customer.scoring.outbox.last()); click(R.id.confirmButton)
        val products = view<RecyclerView>(R.id.recyclerProducts)
        // Waits until the first product is bound before choosing it.
        waitRunning { products.findViewHolderForAdapterPosition(0) != null }
        products.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.buttonChoose).performClick()

        // the cabinet offers a new loan within the customer's limit; the offer is signed to the saved card (its page is the acquirer's)
        customer.profile.cards += SavedCard(1, "427655******4242", "VISA")
        // The card is saved on the server before the test waits for the calculator result to reach
        // 10000.
        waitRunning { main.findViewById<finance.robo.android.calculator.ui.CalculatorView>(R.id.layoutCalculatorView)?.getResult()?.a == 10000 }
        click(R.id.buttonAction)
        // The offer page must show its three rows before the agreements are accepted.
        waitRunning { (main.screen() as? PdlCreditOfferFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        click(R.id.checkBoxAllAgreements); click(R.id.buttonSignBySms)
        // The signing code is the newest one in the customer's new loan outbox.
        waitRunning { customer.newLoan.outbox.isNotEmpty() }
        type(R.id.smsCodeEditText, customer.newLoan.outbox.last()); click(R.id.confirmButton)
        waitRunning { (main.screen() as? SuccessSigningLoanOfferFragment)?.view != null }
        // The first button in the success screen's container is expected to lead back to the
        // cabinet.
        main.screen()!!.requireView().findViewById<android.view.ViewGroup>(R.id.containerButton).getChildAt(0).performClick()
        // Reads the screen in the loans tab's container fresh on each call, giving null while the
        // cabinet is not shown.
        val loans = { ((main.screen() as? CabinetFragment)?.childFragmentManager?.fragments?.firstOrNull { it is RootLoansFragment } as? RootLoansFragment)
            ?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer) }
        // Waits for the amount text to be filled and not just for the fragment, because the loan
        // data arrives after the screen appears.
        waitRunning { (loans() as? ActiveLoanFragment)?.view?.findViewById<TextView>(R.id.textAmount)?.text?.isNotEmpty() == true }
        // 10 000 ₽ at the customer's 0.8 %: nothing accrued on the day of issue
        assertEquals("10 000 ₽", loans()!!.requireView().findViewById<TextView>(R.id.textAmount).text.toString())
        // The server shows the card by its type and last four digits, so this checks that the
        // saved card went with the signed loan.
        assertEquals("VISA •• 4242", customer.cabinet.current!!.card)
    }
}
