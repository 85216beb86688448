package robot.zaimer.ru.registration

import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.RegistrationDataState
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** A customer past the passport step, on the server, and the app started with their session. */
abstract class RegistrationDataTestBase {
    lateinit var server: LenderServer
    lateinit var main: MainActivity
    lateinit var customer: LenderServer.Customer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app for a customer in this part, [state] set up first; returns the first screen. */
    fun start(phone: String = "79990000002", state: RegistrationDataState.() -> Unit = {}): Fragment? {
        val token = server.addCustomer(phone)
        customer = server.customers.getValue(token)
        customer.registrationData.inProgress = true
        customer.registrationData.state()
        signIn(token)
        main = launchApp().get()
        return main.screen()
    }

    inline fun <reified T : Fragment> waitForScreen(): T {
        waitFor { main.screen() is T }
        return main.screen() as T
    }
}
