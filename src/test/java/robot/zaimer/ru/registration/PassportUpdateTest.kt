/*
 * Checks the passport update the app shows by itself at launch when the server has asked a
 * signed-in customer for the passport again. Setup seeds a customer with a full passport and a
 * pending UpdatePassportData request. It then waits for UpdateRegistrationPassportDataFragment to
 * be resumed and prefilled. One test saves a new number and expects passport verification. The
 * other submits a passport another customer holds three times and expects the customer blocked
 * screen. It then expects a log-out through that screen, which clears the stored session token.
 */
package robot.zaimer.ru.registration

import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.AuthFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.registration.passport.updatepassport.UpdateRegistrationPassportDataFragment
import robot.zaimer.ru.registration.passport.updatepassport.customerblocked.CustomerBlockedFragment
import robot.zaimer.ru.registration.passport.updatepassport.passportverification.PassportVerificationFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.RegistrationState
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** The lender asks a registered customer for the passport anew. */
@RunWith(RobolectricTestRunner::class)
class PassportUpdateTest {

    private lateinit var server: LenderServer
    private lateinit var token: String
    private lateinit var main: MainActivity
    private val state: RegistrationState get() = server.customers.getValue(token).registration

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("79991234500")
        state.passport = mapOf("lastName" to "Петрова", "firstName" to "Анна", "middleName" to "Павловна",
            "birthDate" to "15.05.1990", "birthPlace" to "г. Москва", "sex" to "female", "series" to "1111", "number" to "222222")
        state.passportUpdate = "UpdatePassportData"
        signIn(token)
        main = launchApp().get()
        waitFor { (main.screen() as? UpdateRegistrationPassportDataFragment)?.isResumed == true }
        // Waiting on the last name as well as on resumption keeps field reads from running before
        // the server's passport has been loaded into the form.
        waitFor { field(R.id.editLastName).text.toString() == "Петрова" }
    }

    @After
    fun stop() = server.stop()

    private fun form() = main.screen()!!.requireView()

    private fun field(id: Int) = form().findViewById<EditText>(id)

    private fun type(id: Int, text: String) = field(id).run { requestFocus(); setText(text) }

    /**
     * Every try sends the same issue date, subdivision and issuer, so in these tests only the
     * number decides the server's answer.
     */
    private fun save(number: String) {
        type(R.id.passportNumber, number)
        type(R.id.passportDate, "01.02.2015")
        type(R.id.passportSubdivision, "770-001")
        type(R.id.passportIssuer, "ОВД района Арбат г. Москвы")
        form().findViewById<View>(R.id.buttonAction).performClick()
    }

    @Test
    fun updatedPassportIsSavedAndVerified() {
        assertEquals("15.05.1990", field(R.id.editPassportBirthDate).text.toString())
        assertFalse(form().findViewById<View>(R.id.regProgressBlock).isShown)
        save("4510123456")
        waitFor { main.screen() is PassportVerificationFragment }
        // The typed 4510123456 is stored as series 4510 and number 123456, and the last name is
        // kept from the prefilled form.
        assertEquals("4510" to "123456", state.passport!!["series"] to state.passport!!["number"])
        assertEquals("Петрова", state.passport!!["lastName"])
    }

    @Test
    fun anotherCustomersPassportIsRefusedAndTheThirdTryBlocks() {
        // This second customer holds exactly the series and number every save below types.
        server.customers.getValue(server.addCustomer("79990000008")).registration.passport = mapOf("series" to "4510", "number" to "123456")
        save("4510123456")
        // Waiting for the button to be enabled again means the first refusal has been handled on
        // screen before the next click.
        waitFor { state.heldTries == 1 && form().findViewById<View>(R.id.buttonAction).isEnabled }
        save("4510123456")
        waitFor { state.heldTries == 2 }
        save("4510123456")
        waitFor { main.screen() is CustomerBlockedFragment }
        // The third refusal blocks the customer, and no refused try replaced the stored passport
        // with series 1111.
        assertEquals("1111", state.passport!!["series"])
        main.screen()!!.requireView().findViewById<View>(R.id.textLogin).performClick()
        waitFor { main.screen() is AuthFragment }
        // The login link on the blocked screen both returns to AuthFragment and removes the token
        // from the session shared preferences.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).getString("token", null))
    }
}
