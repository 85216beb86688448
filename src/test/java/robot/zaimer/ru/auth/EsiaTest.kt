/*
 * Runs the ESIA login in a fixed sequence: open the login screen, tap the ESIA image and read the
 * URL the web view was asked to load. The test then posts the credentials to that URL outside the
 * app with OkHttp and passes the Location of the answer to the web view client's onPageStarted.
 * The right password must end at the PIN screen with a session token for the customer. A wrong one
 * must show the error dialog inside the ESIA fragment.
 */
package robot.zaimer.ru.auth

import android.content.Context
import android.view.View
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.esia.EsiaAuthorizationFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.esia.EsiaErrorDialog
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pincode.CustomPinCodeFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.customerByPhone
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** Login on the ESIA page; Robolectric's web view loads no pages, so the test posts the page's form as a browser would. */
@RunWith(RobolectricTestRunner::class)
class EsiaTest {

    private lateinit var server: LenderServer
    private val phone = "9001234567"

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
        server.addCustomer(phone)
        // Every test signs in on the page as this customer, so the password is set before the app
        // starts.
        server.customerByPhone(phone)!!.auth.password = "EsiaPass1"
    }

    @After
    fun stopServer() = server.stop()

    /** Opens the ESIA page from the login screen, signs in on it with [password] and returns to the app. */
    private fun signInOnEsia(password: String): MainActivity {
        val main = launchApp().get()
        GlobalContext.get().get<Router>().navigateTo(Screens.Auth())
        waitFor { main.screen() is AuthFragment }
        main.findViewById<View>(R.id.imageEsiaAuth).performClick()
        waitFor { main.screen() is EsiaAuthorizationFragment }
        val webView = (main.findViewById<finance.robo.android.robowebview.RoboWebView>(R.id.webView)).webView!!
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        val page = shadowOf(webView).lastLoadedUrl
        // Redirects are not followed, so the Location header of the answer is the return URL the
        // app must see.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        // A GET first checks that the page really carries a login form.
        assertTrue(http.newCall(Request.Builder().url(page).build()).execute().body()!!.string().contains("<form"))
        val form = FormBody.Builder().add("phone", "+7 900 123 4567").add("password", password).build()
        // Right and wrong passwords alike must answer with a redirect, since the !! needs a
        // Location header.
        val back = http.newCall(Request.Builder().url(page).post(form).build()).execute().header("Location")!!
        // Calls the client as the web view would when the return URL starts loading; the app's
        // reaction to this URL is what the tests check.
        shadowOf(webView).webViewClient.onPageStarted(webView, back, null)
        return main
    }

    @Test
    fun returnWithACodeLogsIn() {
        val main = signInOnEsia("EsiaPass1")
        waitFor { main.screen() is CustomPinCodeFragment }
        val token = RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", null)
        assertTrue(server.customers[token] === server.customerByPhone(phone))
    }

    @Test
    fun returnWithAnErrorShowsTheEsiaErrorDialog() {
        val main = signInOnEsia("wrong")
        val screen = main.screen() as EsiaAuthorizationFragment
        // The dialog is a child of the ESIA fragment, found by its tag; the wait is for it to be
        // there before its view is read.
        waitFor { screen.childFragmentManager.findFragmentByTag("EsiaErrorDialog") is EsiaErrorDialog }
        val dialog = (screen.childFragmentManager.findFragmentByTag("EsiaErrorDialog") as EsiaErrorDialog).dialog!!
        assertEquals("Неверный логин или пароль", dialog.findViewById<android.widget.TextView>(R.id.esiaErrorMessageView).text.toString())
    }
}
