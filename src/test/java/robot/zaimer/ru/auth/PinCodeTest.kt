/*
 * Checks the PIN code screens with a customer who is signed in before each test. startWithPin puts
 * the PIN on the server and the is_pin_set flag in preferences, then launches, so the app opens on
 * the PIN screen. The started controller is kept so that a second launch in the same test can
 * first close that activity. Tests cover entry before the milestone call, wrong tries counting
 * down to a logout, mismatched creation, biometric keeping and unlock, and the forgot-PIN logout.
 */
package robot.zaimer.ru.auth

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowBiometricPrompt
import robot.zaimer.ru.R
import robot.zaimer.ru.intro.IntroRootFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pincode.CustomPinCodeFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** The PIN code: created after the first login, checked on a later start. */
@RunWith(RobolectricTestRunner::class)
class PinCodeTest {

    private lateinit var server: LenderServer
    private lateinit var token: String

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
        // The token addCustomer returns is also the key for reading this customer back from
        // server.customers.
        token = server.addCustomer("9001234567")
        signIn(token)
    }

    @After
    fun stopServer() = server.stop()

    private fun preferences(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** A later start: the customer has a session and a PIN code. */
    /** The started app, closed as a next start needs. */
    private var started: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /**
     * The PIN screen must be up as soon as the launch returns, with no wait.
     */
    private fun startWithPin(): MainActivity {
        server.customers[token]!!.auth.pin = "2580"
        // commit, not apply, so the flag is written before launchApp runs.
        preferences("pin_code").edit().putBoolean("is_pin_set", true).commit()
        // The controller goes into started for the test that launches a second time.
        val main = launchApp().also { started = it }.get()
        assertTrue(main.screen() is CustomPinCodeFragment)
        return main
    }

    /**
     * The same keypad helper as in AuthTest: one click per digit, on the button labelled with it.
     */
    private fun MainActivity.typePin(pin: String) = pin.forEach { digit ->
        val keys = findViewById<android.view.ViewGroup>(R.id.pinButtonsLayout)
        (0 until keys.childCount).map { keys.getChildAt(it) }.first { it is Button && it.text == digit.toString() }.performClick()
    }

    private fun MainActivity.pinError() = findViewById<TextView>(R.id.errorPin).text.toString()

    @Test
    fun laterStartChecksThePinCodeBeforeTheMilestone() {
        val main = startWithPin()
        assertNull(server.calls["/api/milestone"])
        assertEquals("Введите PIN-код", main.findViewById<TextView>(R.id.pinTitle).text.toString())
        main.typePin("2580")
        waitFor { server.calls["/api/milestone"] != null }
    }

    @Test
    fun wrongTriesCountDownToTheBlockWhichLogsOut() {
        val main = startWithPin()
        main.typePin("1111")
        waitFor { main.pinError() == "Неверный PIN-код. Осталось попыток: 2" }
        main.typePin("1111")
        waitFor { main.pinError() == "Неверный PIN-код. Осталось попыток: 1" }
        main.typePin("1111")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The customer is gone from the server's map under this token.
        assertNull(server.customers[token])
        waitFor { preferences("session").getString("token", null) == null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { main.screen() is IntroRootFragment }
    }

    @Test
    fun pinCodesThatDoNotMatchAreAskedAgain() {
        // The session is cleared before launch; a PinCode screen is then made the root by hand,
        // with the title asking for a new PIN.
        preferences("session").edit().clear().commit()
        val main = launchApp().get()
        robot.zaimer.ru.cicerone.Screens.PinCode(com.microsoft.clarity.fh.k.CREATE).let {
            org.koin.core.context.GlobalContext.get().get<ru.terrakok.cicerone.Router>().newRootScreen(it)
        }
        waitFor { main.screen() is CustomPinCodeFragment }
        main.typePin("1234")
        // No wait between entries and asserts: the mismatch error and the reset title are shown
        // without any server answer, and the server keeps no PIN.
        main.typePin("4321")
        assertEquals("PIN-коды не совпадают", main.pinError())
        assertEquals("Придумайте PIN-код", main.findViewById<TextView>(R.id.pinTitle).text.toString())
        assertNull(server.customers[token]!!.auth.pin)
    }

    @Test
    fun biometricsKeepThePinCodeAndUnlockTheNextStart() {
        val context = RuntimeEnvironment.getApplication()
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
            context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        ).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val main = startWithPin()
        org.koin.core.context.GlobalContext.get().get<ru.terrakok.cicerone.Router>()
            .newRootScreen(robot.zaimer.ru.cicerone.Screens.PinCode(com.microsoft.clarity.fh.k.CREATE))
        // Waits until the current fragment's own view shows the title asking for a new PIN.
        waitFor { (main.screen() as? CustomPinCodeFragment)?.view?.findViewById<TextView>(R.id.pinTitle)?.text == "Придумайте PIN-код" }
        main.typePin("1357")
        main.typePin("1357")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The empty default keeps the condition false until something is stored.
        waitFor { preferences("pin_code").getString("base64_pin_code", "")!!.isNotEmpty() }
        assertEquals("1357", server.customers[token]!!.auth.pin)

        // The next start offers biometrics, which unlock the kept PIN code.
        started!!.pause().stop().destroy()
        // The count is 0 when the milestone path was never called.
        val calls = server.calls["/api/milestone"]?.get() ?: 0
        val next = launchApp().get()
        assertTrue(next.screen() is CustomPinCodeFragment)
        // The fingerprint button must be visible on this start; clicking it asks for biometrics,
        // and no digits are typed.
        next.findViewById<View>(R.id.fingerprint).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The unlock is proven by one more milestone call than before the second launch.
        waitFor { (server.calls["/api/milestone"]?.get() ?: 0) > calls }
    }

    @Test
    fun forgotPinCodeLogsOutToTheGuest() {
        val main = startWithPin()
        main.findViewById<View>(R.id.forgotPinButton).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { main.screen() is IntroRootFragment }
        assertNull(server.customers[token])
        assertFalse(preferences("pin_code").getBoolean("is_pin_set", false))
    }
}
