/*
 * Tests the screen that confirms a passport read from a photo. The customer's smart photo state is
 * set to "recognized", so the app opens on SmartDoneFragment with the read data. Continuing shows
 * that data in CheckPassportFragment, with the number field locked. Pressing change goes back to
 * the read-data screen and leaves the server's recognition state as it was.
 */
package robot.zaimer.ru.registration

import android.widget.RadioButton
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.photoid.click
import robot.zaimer.ru.photoid.view
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.registration.duplication.passport.CheckPassportFragment
import robot.zaimer.ru.registration.smart.done.SmartDoneFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.signIn
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class CheckPassportTest {

    private lateinit var server: LenderServer
    private lateinit var token: String

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        // Each test adds its customer to a fresh server and signs the app in with the returned
        // token before any screen is launched.
        token = server.addCustomer("+79990000071")
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun changeLeavesTheReadPassportUnconfirmed() {
        server.customers[token]!!.photo.smart = "recognized"
        val main = launchApp().get()
        // The wait ends only once the read last name has been filled in, so Continue acts on the
        // loaded data.
        waitFor { main.screen() is SmartDoneFragment && (main.view(R.id.editTextLastName) as TextView?)?.text.toString() == "Иванова" }
        main.click(R.id.buttonContinue)
        waitFor { main.screen() is CheckPassportFragment && (main.view(R.id.lastName) as TextView).text.toString() == "Иванова" }
        assertEquals("25.03.1990", (main.view(R.id.passportBirthDate) as TextView).text.toString())
        assertTrue((main.view(R.id.sexFemale) as RadioButton).isChecked)
        // The passport number is shown but cannot be edited on this screen.
        assertFalse(main.view(R.id.passportNumber)!!.isEnabled)
        main.click(R.id.changeButton)
        waitFor { main.screen() is SmartDoneFragment }
        // Going back does not reset the server's recognition state.
        assertEquals("recognized", server.customers[token]!!.photo.smart)
    }
}
