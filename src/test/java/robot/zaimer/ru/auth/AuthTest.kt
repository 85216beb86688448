/*
 * Drives the login screens end to end under Robolectric against a LenderServer that is started
 * fresh for each test. It types into the real views and reads both the screens and the server's
 * records of customers, codes and calls. Every test reaches the login screen through the app's
 * Router and then goes from phone entry to the SMS code screen. From there it goes on to a PIN
 * screen, an extra name or birth date step, or the assistant activity. Server asserts rest on
 * identity: the customer stored under the saved session token must be the very object found by
 * phone.
 */
package robot.zaimer.ru.auth

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pincode.CustomPinCodeFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.customerByPhone
import robot.zaimer.ru.server.lastCode
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** Login by phone and SMS code, through the real screens against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {

    private lateinit var server: LenderServer
    private val phone = "9001234567"

    /**
     * A new server per test, pointed at by the app, so customers, sent codes and call counts never
     * carry over from one test to the next.
     */
    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    /**
     * Runs after each test, failing ones included, so no server outlives its test.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * The token the app keeps in the "session" preferences, or null while no login has succeeded;
     * the tests read it to tell a real login from a screen switch.
     */
    private fun sessionToken(): String? = RuntimeEnvironment.getApplication()
        .getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)

    /** The guest opens the login screen, as the calculator's "cabinet" button does. */
    private fun openLogin(): MainActivity {
        val main = launchApp().get()
        // The Router comes from Koin's global context; navigating it to Screens.Auth brings up the
        // login screen, which the condition then waits for before the activity is handed back.
        GlobalContext.get().get<Router>().navigateTo(Screens.Auth())
        waitFor { main.screen() is AuthFragment }
        return main
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Sets the number, ticks the consent and presses continue. The checkbox is clicked, not set,
     * so a second call in the same flow would untick it; a retry in the same flow sets the text
     * and presses continue by hand.
     */
    private fun MainActivity.typePhone(number: String) {
        findViewById<TextView>(R.id.editTextPhone).text = number
        findViewById<CheckBox>(R.id.privacyPolicyCheckbox).performClick()
        findViewById<Button>(R.id.buttonContinue).performClick()
    }

    /**
     * Presses one keypad button per digit, each found by its label among the children of
     * pinButtonsLayout; first throws if no key shows that digit.
     */
    private fun MainActivity.typePin(pin: String) = pin.forEach { digit ->
        val keys = findViewById<android.view.ViewGroup>(R.id.pinButtonsLayout)
        (0 until keys.childCount).map { keys.getChildAt(it) }.first { it is Button && it.text == digit.toString() }.performClick()
    }

    /**
     * Full first login. The number shows formatted, the code from the server opens a session for
     * this customer, and two matching PIN entries store the PIN on the server. After that, the
     * milestone is called again and the cabinet becomes the root screen.
     */
    @Test
    fun phoneAndCodeGiveASessionThenThePinCodeIsCreatedAndTheMilestoneAsked() {
        // A device without biometrics: the PIN code is all there is to create.
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
            RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        ).setCanAuthenticate(false)
        server.addCustomer(phone)
        val main = openLogin()
        // Without the consent, continue stays off.
        assertFalse(main.findViewById<Button>(R.id.buttonContinue).isEnabled)
        main.typePhone(phone)
        // The ten digits given are shown with the country code and spaces: 9001234567 becomes +7
        // 900 123 4567, and the code screen's title repeats that form.
        assertEquals("+7 900 123 4567", main.text(R.id.editTextPhone))
        waitFor { main.screen() is AuthOtpCodeFragment }
        assertTrue(main.text(R.id.textSmsSecondTitle).contains("+7 900 123 4567"))

        // The code the server last sent to this phone, typed as a customer would read it from the
        // SMS.
        main.findViewById<TextView>(R.id.smsCodeEditText).text = server.lastCode(phone)
        main.findViewById<Button>(R.id.buttonContinue).performClick()
        waitFor { main.screen() is CustomPinCodeFragment }
        // Reaching the PIN screen alone proves no login; the session token must now be saved and
        // map to the very customer the phone belongs to.
        val token = sessionToken()!!
        assertTrue(server.customers[token] === server.customerByPhone(phone))

        // The !! requires the milestone path to have been called already by this point; its count
        // is taken so the PIN step can be shown to call it once more.
        val milestoneCalls = server.calls["/api/milestone"]!!.get()
        // The first entry only asks for a repeat, which the title change confirms before the
        // second entry is typed.
        main.typePin("1234")
        waitFor { main.text(R.id.pinTitle) == "Повторите PIN-код" }
        main.typePin("1234")
        waitFor { server.calls["/api/milestone"]!!.get() > milestoneCalls }
        // The repeated PIN reached the server record of this session's customer.
        assertEquals("1234", server.customers[token]!!.auth.pin)
        // the cabinet is the new root: back asks to leave the app
        waitFor { main.screen() is robot.zaimer.ru.cabinet.CabinetFragment }
        // Back on the root cabinet opens the exit dialog, and the cabinet stays the current
        // screen.
        main.onBackPressed()
        waitFor { main.supportFragmentManager.fragments.any { it is robot.zaimer.ru.ui.ExitDialog } }
        assertTrue(main.screen() is robot.zaimer.ru.cabinet.CabinetFragment)
    }

    @Test
    fun emptyOrShortPhoneShowsTheFieldErrorAndAsksNoCode() {
        // An empty number and a six-digit one each set an error on the field's TextInputLayout,
        // and no login request reaches the server.
        val main = openLogin()
        // The error sits two parents up from the edit text, as Material's TextInputLayout wraps
        // its edit text in an inner frame.
        val layout = main.findViewById<View>(R.id.editTextPhone).parent.parent as TextInputLayout
        main.typePhone("")
        assertEquals("Обязательное поле", layout.error)
        // The consent stays ticked from typePhone, so this second try only replaces the text and
        // presses continue.
        main.findViewById<TextView>(R.id.editTextPhone).text = "900123"
        main.findViewById<Button>(R.id.buttonContinue).performClick()
        assertEquals("Неверный формат", layout.error)
        // No key for the login path means it was never called.
        assertNull(server.calls["/api/auth/login"])
    }

    @Test
    fun wrongCodeShowsTheServerErrorAndResendWorksAfterTheCountdown() {
        // A wrong code shows the server's message and saves no session. The resend button is off
        // at first and becomes usable once the countdown has run out, and a resend puts a second
        // code in the outbox.
        server.addCustomer(phone)
        val customer = server.customerByPhone(phone)!!
        // A timeout of 1 keeps the countdown short enough to wait out here.
        customer.auth.codeTimeout = 1
        val main = openLogin()
        main.typePhone(phone)
        waitFor { main.screen() is AuthOtpCodeFragment }
        val resend = main.findViewById<Button>(R.id.resendSmsCodeButton)
        assertFalse(resend.isEnabled)

        main.findViewById<TextView>(R.id.smsCodeEditText).text = "wrong"
        main.findViewById<Button>(R.id.buttonContinue).performClick()
        waitFor { main.findViewById<View>(R.id.error).visibility == View.VISIBLE }
        assertEquals("Неверный код из SMS", main.text(R.id.error))
        assertNull(sessionToken())

        // Both real time and main-looper time are moved past the countdown before the button is
        // awaited.
        Thread.sleep(1100)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitFor { resend.isEnabled }
        resend.performClick()
        // Two codes in the customer's outbox: the one from the login request and the resent one.
        waitFor { customer.auth.outbox.size == 2 }
    }

    @Test
    fun onlineChatOnTheCodeScreenOpensTheAssistantOnItsSupportTab() {
        server.addCustomer(phone)
        val main = openLogin()
        main.typePhone(phone)
        waitFor { main.screen() is AuthOtpCodeFragment }
        // The chat is another activity, not a fragment, so its intent is read from the shadow of
        // the main activity and checked for the assistant class and the support tab extra.
        main.findViewById<Button>(R.id.buttonOnLineChat).performClick()
        val chat = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        assertEquals(robot.zaimer.ru.assistant.AssistantActivity::class.java.name, chat.component!!.className)
        assertEquals("support", chat.getStringExtra(robot.zaimer.ru.assistant.AssistantActivity.KEY_VERBOX_TAB_ID))
    }

    /** The code screen of a customer with [passport] whose login the server asks [step] for, shown in [field], the right code typed. */
    private fun codeScreenAsking(step: String, passport: Map<String, String>, field: Int): MainActivity {
        server.addCustomer(phone)
        server.customerByPhone(phone)!!.apply {
            // Set before the phone is typed, so the step and passport are in place when the server
            // answers the login.
            auth.step = step
            registration.passport = passport
        }
        val main = openLogin()
        main.typePhone(phone)
        // The code screen alone is not enough; the field for the asked step must also be shown.
        waitFor { main.screen() is AuthOtpCodeFragment && main.findViewById<View>(field).isShown }
        // The code is typed but not sent; the caller fills the extra field and presses continue
        // itself.
        main.findViewById<TextView>(R.id.smsCodeEditText).text = server.lastCode(phone)
        return main
    }

    /** The code screen of a customer whose login the server asks the name for, the right code typed. */
    private fun codeScreenAskingTheName(): MainActivity =
        codeScreenAsking("FIO", mapOf("lastName" to "Иванова", "firstName" to "Мария", "middleName" to "Петровна"), R.id.fragmentFio)
            .also { assertEquals(View.GONE, it.findViewById<View>(R.id.layoutBirthDate).visibility) }

    /**
     * Fills the three name fields and presses continue once.
     */
    private fun MainActivity.typeName(last: String, first: String, middle: String) {
        findViewById<TextView>(R.id.editLastName).text = last
        findViewById<TextView>(R.id.editFirstName).text = first
        findViewById<TextView>(R.id.editMiddleName).text = middle
        findViewById<Button>(R.id.buttonContinue).performClick()
    }

    @Test
    fun theNameTheServerAsksForLogsIn() {
        // The name matching the passport logs in, and the new session belongs to this customer.
        val main = codeScreenAskingTheName()
        main.typeName("Иванова", "Мария", "Петровна")
        waitFor { sessionToken() != null }
        assertTrue(server.customers[sessionToken()] === server.customerByPhone(phone))
    }

    @Test
    fun theBirthDateOfTheCustomersPassportLogsIn() {
        // The birth date matching the passport's 25.03.1990 logs in.
        val main = codeScreenAsking("BIRTHDATE", mapOf("lastName" to "Иванова", "firstName" to "Мария", "birthDate" to "25.03.1990"), R.id.layoutBirthDate)
        val field = main.findViewById<TextView>(R.id.editTextBirthDate)
        // Clicking the field opens a DatePickerDialog. Calendar.MARCH is month index 2, since
        // Calendar months count from zero, and confirming the dialog writes the date back as
        // 25.03.1990.
        field.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, Calendar.MARCH, 25) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so whatever the dialog's button posted has run before the field is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals("25.03.1990", field.text.toString())
        main.findViewById<Button>(R.id.buttonContinue).performClick()
        waitFor { sessionToken() != null }
    }

    @Test
    fun aWrongNameShowsTheNoticeAndLocksTheNameForm() {
        // A last name that differs from the passport shows the notice, disables the form including
        // the no-middle-name checkbox, hides continue and saves no session.
        val main = codeScreenAskingTheName()
        main.typeName("Петрова", "Мария", "Петровна")
        waitFor { main.findViewById<View>(R.id.viewNotice).visibility == View.VISIBLE }
        assertFalse(main.findViewById<View>(R.id.editLastName).isEnabled)
        assertFalse(main.findViewById<View>(R.id.checkboxWithoutMiddleName).isEnabled)
        assertFalse(main.findViewById<View>(R.id.buttonContinue).isShown)
        assertNull(sessionToken())
    }
}
