/*
 * Checks the underwriting screens the app shows for the statuses the server reports: a callback
 * notice, a wait shown as no active loans, and a cancellation whose OK moves the customer on. Each
 * test sets the status with putIntoUnderwriting and then launches the app, which loads its screen
 * from the server at start.
 */
package robot.zaimer.ru.underwriter

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.putIntoUnderwriting
import robot.zaimer.ru.server.scoringOf
import robot.zaimer.ru.signIn
import robot.zaimer.ru.underwriter.callback.UnderwriterCallbackFragment
import robot.zaimer.ru.underwriter.canceled.UnderwriterCanceledFragment
import robot.zaimer.ru.waitRunning

@RunWith(RobolectricTestRunner::class)
class UnderwritingTest {

    private lateinit var server: LenderServer
    private lateinit var token: String

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("+79001234567")
        signIn(token)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun underwriterWillCallBackAndWaitingShowsNoActiveLoans() {
        server.putIntoUnderwriting(token, "UnderwritingCallback")
        // A var, because the app is launched again after the status changes so that the new screen
        // is loaded.
        var main = launchApp().get()
        waitRunning { main.screen() is UnderwriterCallbackFragment }
        assertEquals("Вам позвонит специалист", main.findViewById<TextView>(R.id.title).text.toString())
        server.putIntoUnderwriting(token, "UnderwritingWait")
        main = launchApp().get()
        waitRunning { main.screen() is InfoFragmentEmptyLoans }
        assertEquals("Активных займов нет", main.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun cancelledUnderwritingWithOkGoesToTheNextStep() {
        server.putIntoUnderwriting(token, "UnderwritingCancelled", name = "Анна")
        val main = launchApp().get()
        waitRunning { main.screen() is UnderwriterCanceledFragment }
        // The title is filled in after the screen appears, so the test waits for it; it starts
        // with the name given to the server.
        waitRunning { main.findViewById<TextView>(R.id.title).text.toString() == "Анна, заявка отменена" }
        val ok = main.findViewById<Button>(R.id.buttonOk)
        assertEquals(View.VISIBLE, ok.visibility)
        ok.performClick()
        // OK clears the underwriting on the server, and the app then asks for its next step: a
        // second milestone call after the launch's first.
        waitRunning { server.scoringOf(token).underwriting == null }
        waitRunning { server.calls["/api/milestone"]!!.get() >= 2 }
        assertNull(server.scoringOf(token).underwriting)
    }
}
