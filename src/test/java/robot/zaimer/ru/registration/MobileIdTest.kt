/*
 * Tests the Mobile ID step. pastFinanceData marks the earlier steps done and sets the Mobile ID
 * state to "Init", so the flow opens InitMobileIdFragment. startMobileId confirms there and waits
 * while the server holds the state at "Processing". The phone number decides the outcome the
 * server gives: one leads to "Done" and moves on, the other to "Error". The error screen offers to
 * go on without Mobile ID, which sets "Skipped".
 */
package robot.zaimer.ru.registration

import android.widget.Button
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.mobileid.ErrorMobileIdFragment
import robot.zaimer.ru.registration.mobileid.InitMobileIdFragment
import robot.zaimer.ru.registration.mobileid.MobileIdVerificationFragment
import robot.zaimer.ru.server.RegistrationDataState
import robot.zaimer.ru.screen
import robot.zaimer.ru.waitFor
import robot.zaimer.ru.waitRunning

@RunWith(RobolectricTestRunner::class)
class MobileIdTest : RegistrationDataTestBase() {

    /**
     * Empty objects are enough to mark each earlier step as done.
     */
    private val pastFinanceData: RegistrationDataState.() -> Unit = {
        registrationAddress = JsonObject(); location = JsonObject(); finance = JsonObject(); mobileId = "Init"
    }

    private fun startMobileId(phone: String) {
        start(phone, pastFinanceData)
        val init = waitForScreen<InitMobileIdFragment>()
        assertEquals("Подтвердить", init.requireView().findViewById<Button>(R.id.buttonPrimary).text.toString())
        init.requireView().findViewById<Button>(R.id.buttonPrimary).performClick()
        waitFor { main.screen() is MobileIdVerificationFragment }
        // Returns only after the server has left "Processing", so callers can assert the outcome
        // right away.
        waitRunning { customer.registrationData.mobileId != "Processing" }
    }

    @Test
    fun startedMobileIdWaitsForTheOperatorAndMovesOn() {
        startMobileId("79990000002")
        assertEquals("Done", customer.registrationData.mobileId)
        waitRunning { main.screen() !is MobileIdVerificationFragment }
    }

    @Test
    fun anErrorOffersToGoOnWithoutMobileId() {
        startMobileId("79990000003")
        assertEquals("Error", customer.registrationData.mobileId)
        val error = waitForScreen<ErrorMobileIdFragment>()
        val skip = error.requireView().findViewById<Button>(R.id.buttonPrimary)
        assertEquals("Продолжить без Мобильного ID", skip.text.toString())
        skip.performClick()
        // Skipping is recorded on the server before the error screen is left.
        waitFor { customer.registrationData.mobileId == "Skipped" }
        waitFor { main.screen() !is ErrorMobileIdFragment }
    }
}
