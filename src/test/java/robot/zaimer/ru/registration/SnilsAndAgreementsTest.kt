/*
 * Covers the SNILS step, the registration agreements and the older SMS code screen, all opened by
 * the tests through routers. start seeds a customer who is not yet registered and has a confirmed
 * phone, plus a passport when asked. It then signs in and launches the app. openSnils and
 * openAgreements navigate to their screen and wait until it has loaded. The shared customer field
 * lets tests change server state between openings. It also lets them read what the server stored
 * afterwards, such as the SNILS, the skip flag and the agreement map.
 */
package robot.zaimer.ru.registration

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.documents.agreements.RegistrationAgreementsFragment
import robot.zaimer.ru.identification.methods.IdentificationMethodsFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.registration.passport.registrationpassport.RegistrationPassportFragment
import robot.zaimer.ru.registration.sms.RegistrationSendSmsFragment
import robot.zaimer.ru.registration.snils.RegistrationSnilsFragment
import robot.zaimer.ru.registrationv3.address.RegistrationAddressFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.registrationSmsCode
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import robot.zaimer.ru.web.SimpleWebFragment
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** SNILS during registration, the registration agreements and the older SMS code screen (opened by nothing yet: the tests open them). */
@RunWith(RobolectricTestRunner::class)
class SnilsAndAgreementsTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity
    private lateinit var customer: LenderServer.Customer

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** A customer with a confirmed phone, and the passport given when [passport]. */
    private fun start(passport: Boolean) {
        val token = server.addCustomer("79990003344", registered = false)
        customer = server.customers.getValue(token)
        customer.registration.confirmed = true
        // Without a passport the registration root shows RegistrationPassportFragment, the step
        // openAgreements waits for before it navigates.
        if (passport) customer.registration.passport = mapOf("series" to "4510", "number" to "123456")
        signIn(token)
        main = launchApp().get()
    }

    /**
     * Matches only top-level screens from main.screen(); steps inside the registration root are
     * read through step().
     */
    private inline fun <reified T : Fragment> shown(): T {
        waitFor { (main.screen() as? T)?.isResumed == true }
        return main.screen() as T
    }

    private fun openSnils(): RegistrationSnilsFragment {
        // Keeping the previous screen lets the wait see a new SNILS fragment even when one is
        // already on top, as with the second openSnils call.
        val before = main.screen()
        GlobalContext.get().get<Router>().navigateTo(Screens.RegistrationSnils)
        waitFor { main.screen() !== before }
        // The screen is treated as ready once its progress layout is gone, so visibility checks in
        // the tests never read the loading state.
        return shown<RegistrationSnilsFragment>().also { snils -> waitFor { snils.requireView().findViewById<View>(R.id.progressLayout).visibility == View.GONE } }
    }

    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    private fun Fragment.snilsError(): CharSequence? = (view(R.id.textSnilsNumber).parent.parent as TextInputLayout).error

    /** The step shown inside the registration flow. */
    private fun step(): Fragment? = (main.screen() as? RegistrationRootFragment)?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)

    private fun openAgreements(isChecked: Boolean): RegistrationAgreementsFragment {
        waitFor { step() is RegistrationPassportFragment }
        GlobalContext.get().get<com.microsoft.clarity.bs.f>().navigateTo(Screens.RegistrationAgreements(isChecked))
        // The list counts as ready once its adapter holds three agreements.
        waitFor { (step() as? RegistrationAgreementsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        // Measuring and laying out the list at 1000 by 4000 pixels gives view holders for all
        // three rows; row() depends on that, since findViewHolderForAdapterPosition returns null
        // for rows not laid out.
        return (step() as RegistrationAgreementsFragment).also { it.list().apply { measure(0, 0); layout(0, 0, 1000, 4000) } }
    }

    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerView)

    /**
     * The !! fails the test when a row has no view holder, for example after the rows changed and
     * the list was not laid out again.
     */
    private fun RegistrationAgreementsFragment.row(position: Int): View = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun RegistrationAgreementsFragment.checks() = (0 until 3).map { row(it).findViewById<CheckBox>(R.id.documentCheckBox).isChecked }

    @Test
    fun snilsSentMovesToTheNextStep() {
        start(passport = true)
        val snils = openSnils()
        (snils.view(R.id.textSnilsNumber) as EditText).setText("11223344595")
        // The SNILS is stored both on the registration and on the scoring side, as the asserts
        // below check.
        snils.view(R.id.buttonContinue).performClick()
        shown<RegistrationAddressFragment>()
        assertEquals("11223344595", customer.registration.snils)
        // identification by SNILS starts with the number given
        assertEquals("11223344595", customer.scoring.snils)
    }

    @Test
    fun emptyShortAndWrongNumbersAreRefused() {
        start(passport = true)
        val snils = openSnils()
        val field = snils.view(R.id.textSnilsNumber) as EditText
        snils.view(R.id.buttonContinue).performClick()
        // The empty-field error is set at once, while the later errors are awaited with waitFor.
        assertEquals("Заполните поле", snils.snilsError())
        field.setText("12345")
        snils.view(R.id.buttonContinue).performClick()
        waitFor { snils.snilsError() == "Номер СНИЛС: 11 цифр" }
        // 11223344596 has eleven digits and differs from the accepted 11223344595 only in its last
        // digit, so its refusal comes from a check beyond length.
        field.setText("11223344596")
        snils.view(R.id.buttonContinue).performClick()
        waitFor { snils.snilsError() == "Неверный номер СНИЛС" }
        // No refused number is stored, and the button stays enabled for another try.
        assertEquals(null, customer.registration.snils)
        assertTrue(snils.view(R.id.buttonContinue).isEnabled)
    }

    @Test
    fun skipIsOfferedOnlyWhereTheNumberIsOptional() {
        start(passport = true)
        // snilsRequired is set on the server before each openSnils, so each opening shows the
        // state set just before it.
        customer.registration.snilsRequired = true
        val required = openSnils()
        waitFor { required.view(R.id.textChanceHint).visibility == View.VISIBLE }
        assertEquals(View.GONE, required.view(R.id.textChanceHintOptional).visibility)
        assertEquals(View.GONE, required.view(R.id.buttonSkip).visibility)

        customer.registration.snilsRequired = false
        val optional = openSnils()
        waitFor { optional.view(R.id.buttonSkip).visibility == View.VISIBLE }
        assertEquals(View.GONE, optional.view(R.id.textChanceHint).visibility)
        optional.view(R.id.buttonSkip).performClick()
        shown<RegistrationAddressFragment>()
        // Skipping records snilsSkipped on the server and moves on to the address step.
        assertTrue(customer.registration.snilsSkipped)
    }

    @Test
    fun otherMethodsAndTheServicePointsLinkOpenTheirScreens() {
        start(passport = true)
        openSnils().view(R.id.textOtherMethods).performClick()
        shown<IdentificationMethodsFragment>()
        // Leaving the identification methods returns to the SNILS screen, whose second link opens
        // the service points page in the web screen.
        GlobalContext.get().get<Router>().exit()
        shown<RegistrationSnilsFragment>().view(R.id.textOtherMethodsText).performClick()
        val web = shown<SimpleWebFragment>()
        // The page URL is the server's base URL followed by service-points, passed in the
        // key_web_url argument.
        assertEquals("${server.baseUrl}service-points", web.requireArguments().getString("key_web_url"))
    }

    @Test
    fun eachAgreementAcceptedOneOpenedAndContinueSendsThem() {
        start(passport = false)
        val agreements = openAgreements(isChecked = false)
        val accept = agreements.view(R.id.buttonAccept) as Button
        assertEquals(listOf(false, false, false), agreements.checks())
        assertEquals(false, accept.isEnabled)

        // A title opens the document: it is downloaded for the viewer
        agreements.row(0).findViewById<TextView>(R.id.documentTitle).performClick()
        // The opened document is saved in the agreements cache folder under a name starting with
        // consent.
        val folder = File(main.cacheDir, "agreements")
        waitFor { folder.listFiles().orEmpty().any { it.name.startsWith("consent") } }

        (0 until 3).forEach { agreements.row(it).findViewById<CheckBox>(R.id.documentCheckBox).performClick() }
        // Ticking all three rows enables Accept and also ticks the all-agreements box.
        assertTrue(accept.isEnabled)
        assertTrue((agreements.view(R.id.checkBoxAllAgreements) as CheckBox).isChecked)
        accept.performClick()
        waitFor { step() is RegistrationPassportFragment }
        // Accept sends every agreement by its key, each true, and returns to the passport step.
        assertEquals(mapOf("consent" to true, "bki" to true, "asp" to true), customer.registration.agreements)
    }

    @Test
    fun theAllBoxSetsEveryAgreementAndLeavingSendsThem() {
        start(passport = false)
        val agreements = openAgreements(isChecked = true)
        // Opening with isChecked true shows every row already ticked.
        assertEquals(listOf(true, true, true), agreements.checks())
        val all = agreements.view(R.id.checkBoxAllAgreements) as CheckBox
        assertEquals(View.VISIBLE, all.visibility)
        all.performClick()
        // Unticking the all box changes the rows; idling the looper and laying the list out again
        // lets row() find the new view holders.
        ShadowLooper.idleMainLooper()
        agreements.list().apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        assertEquals(listOf(false, false, false), agreements.checks())
        assertEquals(false, agreements.view(R.id.buttonAccept).isEnabled)
        // onBackPressed returns true, so the screen handles back itself, sends the agreements as
        // false and leaves.
        assertEquals(true, agreements.onBackPressed())
        waitFor { step() is RegistrationPassportFragment }
        assertEquals(mapOf("consent" to false, "bki" to false, "asp" to false), customer.registration.agreements)
    }

    @Test
    fun olderSmsScreenConfirmsThePhoneAfterAResend() {
        val phone = "79990005566"
        server.addCustomer(phone, registered = false)
        // No signIn here: the app starts without a session, and the SMS screen gives one once the
        // phone is confirmed.
        main = launchApp().get()
        GlobalContext.get().get<Router>().navigateTo(Screens.RegistrationSendSms(phone, 1) as SupportAppScreen)
        val sms = shown<RegistrationSendSmsFragment>()
        // The toolbar shows the phone grouped with spaces.
        assertEquals("+7 999 000 5566", sms.view(R.id.toolbar).let { (it as Toolbar).title.toString() })
        val resend = sms.view(R.id.resendSmsCodeButton) as Button
        // Advancing the main looper by two seconds lets the resend delay pass, so the button
        // becomes enabled.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(resend.isEnabled)
        resend.performClick()
        // The server has no code for this phone until the resend request arrives, so the wait ends
        // when it has been handled.
        waitFor { server.registrationSmsCode(phone) != null }
        val sent = server.registrationSmsCode(phone)!!
        val code = sms.view(R.id.smsCodeEditText) as EditText

        // As in RegistrationTest, this code is sure to differ from the one sent.
        code.setText(if (sent == "0000") "1111" else "0000")
        sms.view(R.id.confirmButton).performClick()
        waitFor { (code.parent.parent as TextInputLayout).error == "Неверный код из SMS" }

        code.setText(sent)
        sms.view(R.id.confirmButton).performClick()
        // The right code moves to the passport step and leaves an active session.
        waitFor { step() is RegistrationPassportFragment }
        assertTrue(GlobalContext.get().get<Session>().isActive())
    }
}
