/*
 * Checks that an application the server holds in the VERIFICATION status makes the loans tab show
 * the waiting screen, titled with the customer's first name. The test seeds the application and
 * name before signing in and launching the app. It then walks CabinetFragment, then its
 * RootLoansFragment, then the fragment in that tab's navigation container.
 */
package robot.zaimer.ru.cabinet.loans.verification

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.signIn
import robot.zaimer.ru.waitRunning

@RunWith(RobolectricTestRunner::class)
class LoanVerificationTest {

    /**
     * Started in the field initializer, so each test instance, which JUnit creates per test, gets
     * its own running server, stopped by stopServer.
     */
    private val server = LenderServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun applicationUnderVerificationShowsTheWaitWithTheNameInTheLoansTab() {
        pointAppAt(server)
        val token = server.addCustomer("79990000002")
        // A 15 000 ₽ application in the VERIFICATION status is what brings the loans tab to the
        // waiting screen.
        server.customers.getValue(token).cabinet.application(15000.0, "VERIFICATION")
        server.customers.getValue(token).registration.name = mapOf("firstName" to "Ольга")
        signIn(token)
        val main = launchApp().get()
        waitRunning { main.screen() is CabinetFragment }
        // The loans tab is a child of the cabinet, and the waiting screen a child of that tab's
        // container, so both managers are searched in turn.
        val loans = (main.screen() as CabinetFragment).childFragmentManager.fragments.first { it is RootLoansFragment }
        waitRunning { loans.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is LoanVerificationFragment }
        val screen = loans.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as LoanVerificationFragment
        waitRunning { screen.requireView().findViewById<TextView>(R.id.textTitle).text.isNotEmpty() }
        // The title starts with the registered first name, followed by a comma.
        assertEquals("Ольга, мы рассматриваем вашу заявку", screen.requireView().findViewById<TextView>(R.id.textTitle).text.toString())
        assertEquals("Мой заём", screen.requireView().findViewById<Toolbar>(R.id.toolbar).title.toString())
    }
}
