/*
 * Exercises the passport step of registration for a customer who is not yet registered and has a
 * confirmed phone. That state makes RegistrationRootFragment host RegistrationPassportFragment in
 * its navigation container, and the helpers read that child. fill types every field, using the
 * suggestion drop-downs and the birth-date picker, and presses the action button. The tests then
 * check what the server stored and the server's error on a future issue date. They also check the
 * duplicate-customer flow opened by a passport another customer holds. Finally they check an older
 * data screen prefilled from the customer's esiaPerson data.
 */
package robot.zaimer.ru.registration

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import android.widget.TextView
import robot.zaimer.ru.registration.duplication.RootDuplicateCustomerFragment
import robot.zaimer.ru.registration.duplication.actions.DuplicateCustomerActionsFragment
import robot.zaimer.ru.registration.duplication.duplicatephone.DuplicateCustomerPhoneVerificationFragment
import robot.zaimer.ru.registration.passport.registrationpassport.RegistrationPassportDataFragment
import robot.zaimer.ru.registration.passport.registrationpassport.RegistrationPassportFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen
import robot.zaimer.ru.registration.profile.RegistrationProfileFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class RegistrationPassportTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity
    private lateinit var token: String
    /**
     * Taken once in setup, so field(), type() and error() always act on that first passport step;
     * tests that move elsewhere read screens through step() instead.
     */
    private lateinit var passport: RegistrationPassportFragment

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        // The phone is confirmed: the milestone is AddPassport
        token = server.addCustomer("79991234567", registered = false)
        server.customers.getValue(token).registration.confirmed = true
        signIn(token)
        main = launchApp().get()
        waitFor {
            // The passport step is a child of RegistrationRootFragment, so the wait looks into the
            // root's child fragment manager rather than at main.screen().
            val step = (main.screen() as? RegistrationRootFragment)?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)
            (step as? RegistrationPassportFragment)?.isResumed == true
        }
        passport = (main.screen() as RegistrationRootFragment).childFragmentManager
            .findFragmentById(R.id.navigationFragmentContainer) as RegistrationPassportFragment
    }

    @After
    fun stop() = server.stop()

    private fun field(id: Int) = passport.requireView().findViewById<EditText>(id)

    private fun type(id: Int, text: String) = field(id).run { requestFocus(); setText(text) }

    private fun error(id: Int): CharSequence? = (field(id).parent.parent as TextInputLayout).error

    /** Types the suggestion field [id] and waits for the drop-down to offer [offered]. */
    private fun suggest(id: Int, text: String, offered: String) {
        type(id, text)
        val adapter = (field(id) as AutoCompleteTextView).adapter
        // The adapter fills from the server's suggestions after typing, so the wait polls its
        // items until one matches; fill then types the full value itself.
        waitFor { (0 until adapter.count).any { adapter.getItem(it).toString() == offered } }
    }

    private fun fill(number: String, issueDate: String) {
        suggest(R.id.editLastName, "Ив", "Иванов")
        type(R.id.editLastName, "Иванов")
        suggest(R.id.editFirstName, "Ив", "Иван")
        type(R.id.editFirstName, "Иван")
        // Marks the customer as having no middle name, which the first test checks hides that
        // field and leaves middleName out of the saved passport.
        passport.requireView().findViewById<CheckBox>(R.id.checkboxWithoutMiddleName).performClick()
        type(R.id.passportNumber, number)
        type(R.id.passportDate, issueDate)
        suggest(R.id.passportSubdivision, "770", "770-001")
        type(R.id.passportSubdivision, "770-001")
        type(R.id.passportIssuer, "ОВД района Арбат г. Москвы")
        // The birth date through its date picker
        field(R.id.editPassportBirthDate).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // updateDate takes a zero-based month, so 4 is May and the field is expected to show
            // 15.05.1990.
            updateDate(1990, 4, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Idling the main looper runs anything the picker's button queued before the field is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals("15.05.1990", field(R.id.editPassportBirthDate).text.toString())
        type(R.id.editPassportBirthPlace, "г. Москва")
        passport.requireView().findViewById<View>(R.id.buttonAction).performClick()
    }

    @Test
    fun passportWithSuggestionsIsSavedAndTheMilestoneMovesOn() {
        fill("1234567890", "01.02.2015")
        // The server saves the passport only once the app's request has arrived, so the test waits
        // for it before reading.
        waitFor { server.customers.getValue(token).registration.passport != null }
        val saved = server.customers.getValue(token).registration.passport!!
        assertEquals("1234" to "567890", saved["series"] to saved["number"])
        assertEquals("15.05.1990", saved["birthDate"])
        assertEquals("Иванов", saved["lastName"])
        // No patronymic: its field is hidden and not sent
        assertFalse(field(R.id.editMiddleName).isShown)
        assertNull(saved["middleName"])
        assertEquals("male", saved["sex"])
        // the app's answer is taken here, not left for the next test's start
        waitFor { main.screen() !is RegistrationRootFragment }
    }

    @Test
    fun futureIssueDateShowsItsErrorAndAHeldPassportOpensTheDuplicateFlow() {
        fill("1234567890", "01.01.2999")
        // The server refuses the 2999 issue date and stores nothing, leaving the filled form on
        // screen for the second try.
        waitFor { error(R.id.passportDate) == "Дата выдачи не может быть в будущем" }

        // This second customer now holds series 1234 and number 567890, the same ten digits still
        // typed in the form.
        server.customers.getValue(server.addCustomer("79990000009")).registration.passport =
            mapOf("series" to "1234", "number" to "567890")
        type(R.id.passportDate, "01.02.2015")
        passport.requireView().findViewById<View>(R.id.buttonAction).performClick()
        // A passport another customer holds opens the duplicate-customer flow
        waitFor { step() is RootDuplicateCustomerFragment && duplicate() is DuplicateCustomerActionsFragment }
        // The held passport is not stored for this customer.
        assertNull(server.customers.getValue(token).registration.passport)
        assertEquals(main.getString(R.string.already_registered_subtitle),
            duplicate()!!.requireView().findViewById<TextView>(R.id.subtitle).text.toString())
        duplicate()!!.requireView().findViewById<View>(R.id.phoneRecoveryButton).performClick()
        // Waiting for resumption as well lets requireView below find the verification screen's
        // views.
        waitFor { duplicate() is DuplicateCustomerPhoneVerificationFragment && duplicate()!!.isResumed }
        // The number the passport is registered with
        assertEquals(main.getString(R.string.already_registration_text, "+79990000009"),
            duplicate()!!.requireView().findViewById<TextView>(R.id.title).text.toString())
        // Another number: registration starts again at the phone
        duplicate()!!.requireView().findViewById<View>(R.id.registrationButton).performClick()
        // Choosing another number returns to the profile step inside the same registration root.
        waitFor { step() is RegistrationProfileFragment }
    }

    @Test
    fun olderPassportDataScreenShowsTheEsiaPassportWithItsNotice() {
        // These values are what the older screen is expected to prefill; the message uses the
        // first and middle name, and the number field joins series and number with a hyphen.
        server.customers.getValue(token).registration.esiaPerson = mapOf("lastName" to "Сидоров", "firstName" to "Пётр",
            "middleName" to "Павлович", "series" to "4510", "number" to "765432", "issueDate" to "01.02.2015",
            "issueId" to "770-002", "issuedBy" to "ОВД района Басманный г. Москвы")
        // Nothing in the app opens the older screen: the test opens it through the registration's router
        GlobalContext.get().get<com.microsoft.clarity.bs.f>().navigateTo(object : SupportAppScreen() {
            override fun getFragment(): Fragment = RegistrationPassportDataFragment()
        })
        // The detach notice being shown is the point the test treats as the screen being filled,
        // so the reads below wait for it.
        waitFor { (step() as? RegistrationPassportDataFragment)?.view?.findViewById<View>(R.id.viewEsiaDetachNotice)?.isShown == true }
        val screen = step()!!.requireView()
        assertEquals("Пётр Павлович, данные заполнены с Госуслуг", screen.findViewById<TextView>(R.id.textMessage).text.toString())
        assertEquals("4510-765432", screen.findViewById<EditText>(R.id.passportNumber).text.toString())
        // Prefilled fields stay disabled until the customer chooses to fill in manually; that
        // click enables them and hides the notice.
        assertFalse(screen.findViewById<EditText>(R.id.passportNumber).isEnabled)
        screen.findViewById<View>(R.id.textFillManually).performClick()
        assertTrue(screen.findViewById<EditText>(R.id.passportNumber).isEnabled && !screen.findViewById<View>(R.id.viewEsiaDetachNotice).isShown)
    }

    /**
     * The as cast throws ClassCastException when RegistrationRootFragment is not the top screen,
     * so this helper only works while the registration flow is shown.
     */
    private fun step() = (main.screen() as RegistrationRootFragment).childFragmentManager.findFragmentById(R.id.navigationFragmentContainer)

    /** The screen shown inside the duplicate-customer flow. */
    private fun duplicate() = (step() as? RootDuplicateCustomerFragment)?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)
}
