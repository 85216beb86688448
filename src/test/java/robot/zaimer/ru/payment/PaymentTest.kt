/*
 * Pays off part or all of a loan by card, from the loans tab through the payment page the server
 * serves. payByCard sets up a customer with a 10 000 loan, moves the amount slider down a given
 * number of steps and presses continue. It then plays the browser's part with OkHttp: it fetches
 * the page, copies its order field into a form with the card number and posts it. The final URL is
 * handed to the app's web view client, and the tests check the loan and notification the server
 * holds afterwards.
 */
package robot.zaimer.ru.payment

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.payment.payments.webview.PaymentWebFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.CabinetState
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.signIn
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class PaymentTest {

    private lateinit var server: LenderServer
    /**
     * Set by loansTab, so a test can inspect the server-side cabinet after paying.
     */
    private lateinit var state: CabinetState

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** The loans tab of the app started for a customer with a loan of 10 000 ₽ issued 5 days ago. */
    private fun loansTab(): RootLoansFragment {
        val token = server.addCustomer("79990000002")
        state = server.customers[token]!!.cabinet.apply { issued(10000.0, daysAgo = 5) }
        signIn(token)
        val cabinet = launchApp().get().screen() as CabinetFragment
        // The loans tab is one of the cabinet's child fragments; first throws if it is not there.
        return cabinet.childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment
    }

    /**
     * T is reified so the container's current fragment can be checked with "is T"; waiting first
     * lets the navigation settle before the cast.
     */
    private inline fun <reified T : Fragment> RootLoansFragment.shown(): T {
        waitFor { childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is T }
        return childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as T
    }

    /**
     * Kept after payByCard returns, so a test can look at the screen that comes after the payment.
     */
    private lateinit var tab: RootLoansFragment

    /**
     * Pays [steps] slider steps less than the debt on the provider's page with [card]: the page is
     * fetched and its form sent as a browser does, and the page the form ends on reaches the app's
     * web view.
     */
    private fun payByCard(card: String, steps: Int = 1): Double {
        tab = loansTab()
        val loan = tab.shown<ActiveLoanFragment>()
        // The amount text fills in once the loan has loaded; moving the slider before that would
        // act on an empty screen.
        waitFor { loan.requireView().findViewById<android.widget.TextView>(R.id.textAmount).text.isNotEmpty() }
        val seekBar = loan.requireView().findViewById<AppCompatSeekBar>(R.id.seekBarAmount)
        // Each DPAD_LEFT press moves the slider down one step. With 0 steps it stays at the full
        // debt.
        repeat(steps) { seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)) }
        // The amount is read from the presenter after the moves, and it is the value the caller
        // compares with what the server records as paid.
        val amount = loan.presenter.amount
        loan.requireView().findViewById<View>(R.id.buttonContinue).performClick()

        val page = tab.shown<PaymentWebFragment>()
        val webView = page.requireView().findViewById<WebView>(R.id.custom_webview)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        val startUrl = shadowOf(webView).lastLoadedUrl
        assertTrue(startUrl.startsWith("${server.baseUrl}pay/page"))

        val browser = OkHttpClient()
        // OkHttp follows redirects by default, so this client behaves as a browser that keeps the
        // server's cookies-free session of plain requests.
        val html = browser.newCall(Request.Builder().url(startUrl).build()).execute().body()!!.string()
        // The order id is a hidden field of the page's form; find or the !! fails if the page has
        // none.
        val order = Regex("name=\"order\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val form = FormBody.Builder().add("order", order).add("card", card).build()
        val response = browser.newCall(Request.Builder().url("${server.baseUrl}pay/submit").post(form).build()).execute()
        // After any redirects, response.request() is the last request made, so this is the URL the
        // form finally lands on.
        val endUrl = response.request().url().toString()
        response.close()
        // Robolectric's web view does not load pages, so the landing URL is fed to the app's
        // WebViewClient directly, as if the page had started loading.
        shadowOf(webView).webViewClient.onPageStarted(webView, endUrl, null)

        // The page is left
        waitFor { tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) !is PaymentWebFragment }
        return amount
    }

    @Test
    fun cardPaymentOnTheProvidersPageGoesToTheDebt() {
        val amount = payByCard("4276 5500 0000 1233")
        val loan = state.current!!
        assertEquals(amount, loan.paid(), 0.001)
        assertTrue(loan.debt() > 0.0)
        assertEquals("ISSUED", loan.status)
        assertEquals("PAYMENT_DONE", state.notification!!.type)
    }

    @Test
    fun cardPaymentOfTheWholeDebtEndsOnTheFullRepayment() {
        // With the slider untouched, the test expects the whole debt of this loan to be 10 400,
        // and paying it closes the loan.
        assertEquals(10400.0, payByCard("4276 5500 0000 1233", steps = 0), 0.001)
        assertEquals("CLOSED", state.loans.last().status)
        // The full-repayment info screen replaces the payment page in the loans tab.
        val repaid = tab.shown<robot.zaimer.ru.ui.infofragments.InfoFragmentFullRepaymentLoan>()
        assertEquals("Заём полностью погашен", repaid.requireView().findViewById<android.widget.TextView>(R.id.title).text.toString())
    }

    @Test
    fun cardThePageDeclinesPaysNothing() {
        payByCard("1234 5678 9012 3456")
        // The card is refused on the page: nothing is paid and no notification is stored.
        assertEquals(0.0, state.current!!.paid(), 0.001)
        assertEquals(null, state.notification)
    }
}
