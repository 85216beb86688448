/*
 * Covers the two password flows against a fresh LenderServer. Recovery from the login screen goes
 * phone and last name, SMS code, then a new password typed twice. Change from settings checks the
 * old password on the server. Both end on the PIN screen, after which the password stored on the
 * server customer is read. Recovery also checks that the saved session token belongs to that
 * customer.
 */
package robot.zaimer.ru.auth

import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.password.change.ChangePasswordFragment
import robot.zaimer.ru.password.recovery.PwdRecoveryNewPasswordFragment
import robot.zaimer.ru.password.recovery.PwdRecoveryPhoneFragment
import robot.zaimer.ru.password.recovery.PwdRecoverySmsCodeFragment
import robot.zaimer.ru.pincode.CustomPinCodeFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.customerByPhone
import robot.zaimer.ru.server.lastCode
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** Password recovery from the login screen, and password change from the settings. */
@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    private lateinit var server: LenderServer
    private val phone = "9001234567"

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Sets the text directly; text watchers on the field still run, so the rule colours and the
     * save button react at once.
     */
    private fun MainActivity.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    private fun MainActivity.click(id: Int) = findViewById<Button>(id).performClick()

    @Test
    fun phoneLastNameCodeAndNewPasswordLogIn() {
        // The passport's last name, Иванов, is typed together with the phone on the first recovery
        // screen.
        server.addCustomer(phone)
        val customer = server.customerByPhone(phone)!!
        customer.registration.passport = mapOf("lastName" to "Иванов", "firstName" to "Иван")
        val main = launchApp().get()
        GlobalContext.get().get<Router>().navigateTo(Screens.Auth())
        waitFor { main.screen() is AuthFragment }
        main.click(R.id.buttonPhoneRecovery)
        waitFor { main.screen() is PwdRecoveryPhoneFragment }

        main.type(R.id.phone, phone)
        main.type(R.id.lastName, "Иванов")
        main.click(R.id.getCodeButton)
        waitFor { main.screen() is PwdRecoverySmsCodeFragment }
        // The !! fails here if no code was sent to the phone.
        main.type(R.id.smsCodeEditText, server.lastCode(phone)!!)
        main.click(R.id.confirmButton)
        waitFor { main.screen() is PwdRecoveryNewPasswordFragment }

        main.type(R.id.editNewPassword, "Secret123")
        main.type(R.id.editNewPasswordAgain, "Secret123")
        main.click(R.id.buttonSavePassword)
        // Saving the new password logs in: the app goes on to the PIN screen and keeps a session
        // token for this customer.
        waitFor { main.screen() is CustomPinCodeFragment }
        assertEquals("Secret123", customer.auth.password)
        val token = RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
        assertTrue(server.customers[token] === customer)
    }

    @Test
    fun changePasswordTicksTheRulesRefusesAWrongOldPasswordAndReturnsOnSuccess() {
        // The rule labels turn from gray to green as the new password meets them, and save stays
        // disabled until the repeat matches. A wrong old password leaves the server password
        // alone, while the right one saves the new password, shows a toast and leads to the PIN
        // screen.
        val token = server.addCustomer(phone)
        server.customers[token]!!.auth.apply {
            password = "OldPass12"
            pin = "2580"
        }
        signIn(token)
        // Marks a PIN as already set; commit writes synchronously, so the flag is stored before
        // the app launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("pin_code", Context.MODE_PRIVATE).edit().putBoolean("is_pin_set", true).commit()
        val main = launchApp().get()
        // Goes straight to the change screen through the router rather than through the settings.
        GlobalContext.get().get<Router>().navigateTo(Screens.ChangePassword)
        waitFor { main.screen() is ChangePasswordFragment }

        val length = main.findViewById<TextView>(R.id.textConditionLength)
        val gray = ContextCompat.getColor(main, R.color.color_b3b8b8)
        val green = ContextCompat.getColor(main, R.color.color_71bb3e)
        assertEquals(gray, length.currentTextColor)
        // A wrong old password, for the server to refuse later.
        main.type(R.id.editOldPassword, "Wrong123")
        main.type(R.id.editNewPassword, "NewPass34")
        assertEquals(green, length.currentTextColor)
        // The length rule alone does not enable saving while the repeat is still empty.
        assertFalse(main.findViewById<Button>(R.id.buttonSavePassword).isEnabled)
        main.type(R.id.editNewPasswordAgain, "NewPass34")
        assertEquals(green, main.findViewById<TextView>(R.id.textConditionEquals).currentTextColor)
        assertTrue(main.findViewById<Button>(R.id.buttonSavePassword).isEnabled)

        main.click(R.id.buttonSavePassword)
        waitFor { main.findViewById<TextView>(R.id.textError).text.toString() == "Неверный текущий пароль" }
        // The refused request left the stored password unchanged.
        assertEquals("OldPass12", server.customers[token]!!.auth.password)

        // Only the old password is corrected; the new password and its repeat stay as typed
        // before.
        main.type(R.id.editOldPassword, "OldPass12")
        main.click(R.id.buttonSavePassword)
        waitFor { main.screen() is CustomPinCodeFragment }
        assertEquals("Пароль изменён", ShadowToast.getTextOfLatestToast())
        assertEquals("NewPass34", server.customers[token]!!.auth.password)
    }
}
