/*
 * Runs the first registration steps for a customer who is not yet registered. These cover the
 * profile with phone and e-mail, the SMS code, the change-number screen, the exit dialog and the
 * branch for a phone already registered. Setup only starts the server and launches the app signed
 * in as a potential customer. Each test reaches the step it needs through waitForStep, which looks
 * inside RegistrationRootFragment's container. The extension helpers act on the fragment they are
 * called on, so a reference to an earlier step must not be reused once the flow has moved on.
 */
package robot.zaimer.ru.registration

import android.content.DialogInterface
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.ExistCabinetAuthFragment
import robot.zaimer.ru.cicerone.GuestFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.pointAppAt
import android.widget.TextView
import robot.zaimer.ru.registration.changenumber.RegistrationChangeNumberFragment
import robot.zaimer.ru.registration.duplication.duplicatephone.DuplicateCustomerPhoneVerificationFragment
import robot.zaimer.ru.registration.profile.RegistrationProfileFragment
import robot.zaimer.ru.registration.profile.otpcode.OtpCodeRegistrationFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.registrationSmsCode
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        // A potential customer: its milestone is Registration
        signIn(server.addCustomer("79990000001", registered = false))
        main = launchApp().get()
    }

    @After
    fun stop() = server.stop()

    private fun root() = main.screen() as RegistrationRootFragment

    /** The registration step shown in the flow's own container. */
    private fun step(): Fragment? = (main.screen() as? RegistrationRootFragment)
        ?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)

    private inline fun <reified T : Fragment> waitForStep(): T {
        // isResumed is required too, because the helpers call requireView and a step found in the
        // container may still be starting.
        waitFor { step() is T && step()!!.isResumed }
        return step() as T
    }

    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    private fun Fragment.click(id: Int) = requireView().findViewById<android.view.View>(id).performClick()

    private fun Fragment.error(id: Int): CharSequence? =
        (requireView().findViewById<EditText>(id).parent.parent as TextInputLayout).error

    /** Fills the profile with [phone] (10 digits after +7) and [email], agrees and continues. */
    private fun RegistrationProfileFragment.submit(phone: String, email: String) {
        type(R.id.phone, phone)
        type(R.id.email, email)
        // The checkbox is clicked only when unticked; clicking it on a second submit would untick
        // the agreement, and continue stays disabled without it.
        if (!requireView().findViewById<CheckBox>(R.id.agreementCheckbox).isChecked) click(R.id.agreementCheckbox)
        click(R.id.continueButton)
    }

    @Test
    fun flowOpensAtProfileAndBackAsksBeforeLeavingToGuestHome() {
        waitForStep<RegistrationProfileFragment>()
        main.onBackPressed()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertTrue(step() is RegistrationProfileFragment)

        main.onBackPressed()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { main.screen() is GuestFragment }
    }

    @Test
    fun profileRulesShowErrorsOnTheirFields() {
        val profile = waitForStep<RegistrationProfileFragment>()
        // Continue waits for the agreement
        assertEquals(false, profile.requireView().findViewById<Button>(R.id.continueButton).isEnabled)
        // Five digits and an empty e-mail fail locally with the minimum-length and required
        // messages.
        profile.submit("99912", "")
        assertEquals(main.getString(R.string.validation_error_min, "18"), profile.error(R.id.phone))
        assertEquals(main.getString(R.string.validation_error_required), profile.error(R.id.email))
        // No potential-customer request reaches the server while the form is invalid.
        assertNull(server.calls["/api/registration/potential-customer"])

        // ivan@mail lacks a domain suffix and is refused, while the ten-digit phone now passes and
        // its error is cleared.
        profile.submit("9991234567", "ivan@mail")
        assertEquals(main.getString(R.string.validation_error_email), profile.error(R.id.email))
        assertNull(profile.error(R.id.phone))
    }

    @Test
    fun phoneConfirmedBySmsCodeGivesTheSessionAndTheNextStep() {
        waitForStep<RegistrationProfileFragment>().submit("9991234567", "ivan@mail.ru")
        val code = waitForStep<OtpCodeRegistrationFragment>()
        // The code is generated by the server, so the test reads it there to type the right one.
        val sent = server.registrationSmsCode("79991234567")!!

        // Picks a code certain to differ from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        code.type(R.id.smsCodeEditText, if (sent == "0000") "1111" else "0000")
        code.click(R.id.buttonContinue)
        waitFor { code.error(R.id.smsCodeEditText) == "Неверный код из SMS" }

        code.type(R.id.smsCodeEditText, sent)
        code.click(R.id.buttonContinue)
        val session = GlobalContext.get().get<Session>()
        // The wait checks that the session holds a token and that this token belongs to the
        // customer with the submitted phone.
        waitFor { session.token != null && server.customers[session.token]?.phone == "79991234567" }
        assertTrue(server.customers[session.token]!!.registration.confirmed)
    }

    @Test
    fun profileErrorsOfTheCodeCheckGoBackToTheProfile() {
        // Another customer has confirmed this e-mail meanwhile
        server.customers.getValue(server.addCustomer("79990000002", registered = false)).registration.apply {
            email = "ivan@mail.ru"
            confirmed = true
        }
        waitForStep<RegistrationProfileFragment>().submit("9991234567", "ivan@mail.ru")
        val code = waitForStep<OtpCodeRegistrationFragment>()
        code.type(R.id.smsCodeEditText, server.registrationSmsCode("79991234567")!!)
        code.click(R.id.buttonContinue)
        // A code check failing on a profile field sends the flow back to the profile, with the
        // server's message on the e-mail field.
        val profile = waitForStep<RegistrationProfileFragment>()
        waitFor { profile.error(R.id.email) == "Этот адрес уже указан другим клиентом" }
    }

    @Test
    fun aRegisteredPhoneOffersLoginWithIt() {
        // A registered customer already has the phone the profile submits.
        server.addCustomer("79991234567", registered = true)
        waitForStep<RegistrationProfileFragment>().submit("9991234567", "ivan@mail.ru")
        val verification = waitForStep<DuplicateCustomerPhoneVerificationFragment>()
        assertEquals(main.getString(R.string.already_registration_text, "+7 (999) 123-45-67"),
            verification.requireView().findViewById<TextView>(R.id.title).text.toString())
        verification.click(R.id.enterButton)
        // The enter click stores the formatted phone in the auth preferences at once, before the
        // login screen is shown.
        assertEquals("+7 (999) 123-45-67", main.getSharedPreferences("auth", 0).getString("last_login_phone_number", null))
        // Enter: the login of an existing cabinet, which names the phone
        waitFor { main.screen() is ExistCabinetAuthFragment }
        assertEquals("Номер +7 (999) 123-45-67 уже зарегистрирован. Войдите в личный кабинет",
            main.screen()!!.requireView().findViewById<TextView>(R.id.textServiceName).text.toString())
        // No registration SMS code was created for this phone.
        assertNull(server.registrationSmsCode("79991234567"))
    }

    @Test
    fun changeNumberGoesBackToAnEmptyPhoneField() {
        waitForStep<RegistrationProfileFragment>().submit("9991234567", "ivan@mail.ru")
        waitForStep<OtpCodeRegistrationFragment>().click(R.id.changePhoneButton)
        waitForStep<RegistrationChangeNumberFragment>().click(R.id.confirmButton)
        val profile = waitForStep<RegistrationProfileFragment>()
        // Confirming the change brings back the profile with the phone field empty, so a new
        // number has to be typed.
        assertEquals("", profile.requireView().findViewById<EditText>(R.id.phone).text.toString())
    }
}
