/*
 * Checks the installment screens of the loans tab under Russian resources, against a local
 * LenderServer that issues the installment, holds the profile balance and serves a card payment
 * page. loansTab seeds a customer with an issued installment, signs in and returns the loans root
 * from the cabinet. The helpers then wait for a screen of a given type in its navigation
 * container, read its texts and click with the looper idled. A card payment ends with
 * payOnThePage, which submits the provider's form over HTTP and reports the final URL to the web
 * view client, after which the active screen shows the new state. Amounts and dates are checked
 * against the loan's issue date and the sums it records as paid.
 */
package robot.zaimer.ru.installmentflow

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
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
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.amountbottomsheet.AmountBottomSheet
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.installmentflow.active.InstallmentActiveFragment
import robot.zaimer.ru.installmentflow.details.InstallmentDetailsFragment
import robot.zaimer.ru.installmentflow.pending.InstallmentPendingFragment
import robot.zaimer.ru.installmentflow.schedule.InstallmentScheduleFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.payment.payments.webview.PaymentWebFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Loan
import robot.zaimer.ru.signIn
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class InstallmentTest {

    private lateinit var server: LenderServer
    /**
     * Set by loansTab; tests read it and loan after acting to see what the server recorded.
     */
    private lateinit var customer: LenderServer.Customer
    private lateinit var loan: Loan

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The loans tab of a customer with an installment of 30 000 ₽ for 6 months at 0.2 % a day,
     * issued [daysAgo] days ago: 40 800 ₽ in six payments of 6 800 ₽, one every 30 days.
     */
    private fun loansTab(daysAgo: Int = 10, balance: Double = 0.0): RootLoansFragment {
        val token = server.addCustomer("79990000015")
        customer = server.customers[token]!!
        // With the defaults the first payment falls due 30 days after issue, 20 days from now, so
        // the installment is active and not overdue.
        loan = customer.installment.issue(customer.cabinet, 30000.0, months = 6, daysAgo = daysAgo)
        // The balance is set before the app starts, so the first load already shows it.
        customer.profile.balance = balance
        signIn(token)
        val cabinet = launchApp().get().screen() as CabinetFragment
        // The loans tab is a child of the cabinet rather than a screen of its own, so it is picked
        // from the cabinet's child fragments.
        return cabinet.childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment
    }

    private inline fun <reified T : Fragment> RootLoansFragment.shown(): T {
        // A fragment can sit in the container before its view exists, so the wait needs both the
        // type and the view.
        waitFor { (childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as? T)?.view != null }
        return childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as T
    }

    private fun Fragment.text(id: Int): String = requireView().findViewById<TextView>(id).text.toString()

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Idling runs the work the click queued before the caller checks the result.
        ShadowLooper.idleMainLooper()
    }

    private fun RootLoansFragment.active(): InstallmentActiveFragment =
        shown<InstallmentActiveFragment>().also { screen ->
            waitFor { screen.view?.findViewById<TextView>(R.id.textPaymentAmountValue)?.text?.isNotEmpty() == true }
        }

    /** Pays on the provider's page with a good card, as a browser sends its form, and comes back. */
    private fun RootLoansFragment.payOnThePage() {
        val page = shown<PaymentWebFragment>()
        val webView = page.requireView().findViewById<WebView>(R.id.custom_webview)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        val browser = OkHttpClient()
        val html = browser.newCall(Request.Builder().url(shadowOf(webView).lastLoadedUrl).build()).execute().body()!!.string()
        // The page carries its order id in a hidden form field, which the submit must send back.
        val order = Regex("name=\"order\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val form = FormBody.Builder().add("order", order).add("card", "4276 5500 0000 1233").build()
        // OkHttp follows redirects by default, so the response's request URL is the one the
        // payment ended on.
        val response = browser.newCall(Request.Builder().url("${server.baseUrl}pay/submit").post(form).build()).execute()
        val endUrl = response.request().url().toString()
        response.close()
        // The app sees the end of payment only through its WebViewClient, which is told that this
        // page started.
        shadowOf(webView).webViewClient.onPageStarted(webView, endUrl, null)
    }

    /**
     * Formats a date with a two-digit day and month and a four-digit year, separated by dots, as
     * the screens print them.
     */
    private fun shown(date: java.time.LocalDate) = date.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))

    private fun RootLoansFragment.cardAmount(): Double =
        shown<PaymentWebFragment>().requireArguments().getDouble(PaymentWebFragment.ARG_AMOUNT)

    @Test
    fun activeInstallmentShowsItsScheduleAndPaysTheScheduledPaymentByCard() {
        val tab = loansTab()
        val screen = tab.active()
        assertEquals("Активен", screen.text(R.id.textLoanStatus))
        assertEquals("40 800 ₽", screen.text(R.id.textAmount))
        assertEquals("Следующий платёж ${shown(loan.issueDate!!.plusDays(30))}", screen.text(R.id.textInfo))
        assertEquals("6 800", screen.text(R.id.textPaymentAmountValue))
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.viewNotice).visibility)

        screen.click(R.id.textPaymentSchedule)
        waitFor { screen.childFragmentManager.fragments.any { it is InstallmentScheduleFragment && it.view != null } }
        val schedule = screen.childFragmentManager.fragments.first { it is InstallmentScheduleFragment } as InstallmentScheduleFragment
        val rows = schedule.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Six months give six rows, one per payment.
        assertEquals(6, rows.adapter!!.itemCount)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Row 0 is the first payment, due 30 days after issue.
        val row = rows.findViewHolderForAdapterPosition(0) as com.microsoft.clarity.vq.a.Holder
        assertEquals(shown(loan.issueDate!!.plusDays(30)) to "6 800 ₽", row.date.text.toString() to row.amount.text.toString())
        schedule.click(R.id.imageClose)

        screen.click(R.id.buttonContinue)
        // With no balance used, the whole scheduled 6 800 goes to the card.
        assertEquals(6800.0, tab.cardAmount(), 0.001)
        tab.payOnThePage()
        val after = tab.active()
        // 40 800 less the 6 800 paid leaves 34 000; the wait covers the reload after returning
        // from the page.
        waitFor { after.text(R.id.textAmount) == "34 000 ₽" }
        assertEquals(6800.0, loan.paid(), 0.001)
        // Once the first payment is made, the next one is the second, due 60 days after issue.
        assertEquals("Следующий платёж ${shown(loan.issueDate!!.plusDays(60))}", after.text(R.id.textInfo))
    }

    @Test
    fun balancePaysFirstAndTheCardPaysTheRest() {
        val tab = loansTab(balance = 2000.0)
        val screen = tab.active()
        assertEquals("Списать с баланса (2 000 ₽)", screen.text(R.id.switchBalance))
        screen.requireView().findViewById<SwitchMaterial>(R.id.switchBalance).performClick()
        // Switched on, the balance covers 2 000 of the 6 800, so the card hint shows 6 800 − 2 000
        // = 4 800.
        assertEquals("К оплате картой: 4 800 ₽", screen.requireView().findViewById<EditText>(R.id.editTextBalance).hint.toString())
        screen.click(R.id.buttonContinue)
        assertEquals(4800.0, tab.cardAmount(), 0.001)
        // The balance is charged as soon as Continue is pressed, before any card payment: 2 000
        // counts as paid and the balance drops to zero.
        assertEquals(2000.0, loan.paid(), 0.001)
        assertEquals(0.0, customer.profile.balance, 0.001)
    }

    @Test
    fun prepaymentTakesAnExactAmountUpToWhatRepaysItAllToday() {
        val tab = loansTab()
        val screen = tab.active()
        // Position 0 of the spinner is the prepayment option, as the assertion below confirms.
        screen.requireView().findViewById<Spinner>(R.id.spinner).setSelection(0)
        // 10 days at 0.2 % a day: the interest of the days gone by only
        waitFor { screen.text(R.id.textPaymentAmountValue) == "30 600 ₽" }
        assertEquals("Досрочное погашение", screen.requireView().findViewById<Spinner>(R.id.spinner).selectedItem)

        screen.click(R.id.imageEdit)
        waitFor { screen.parentFragmentManager.findFragmentByTag("AmountBottomSheet")?.view != null }
        val sheet = screen.parentFragmentManager.findFragmentByTag("AmountBottomSheet") as AmountBottomSheet
        sheet.requireView().findViewById<EditText>(R.id.editTextRuble).setText("5000")
        // 5 000 is below the 30 600 that repays it all, and the screen must then show exactly that
        // amount.
        sheet.click(R.id.buttonContinue)
        waitFor { screen.text(R.id.textPaymentAmountValue) == "5 000 ₽" }

        screen.click(R.id.buttonContinue)
        assertEquals(5000.0, tab.cardAmount(), 0.001)
    }

    @Test
    fun overdueInstallmentWarnsAndCountsTheDays() {
        val screen = loansTab(daysAgo = 45).active()
        // Issued 45 days ago with the first payment due on day 30, the installment is 45 − 30 = 15
        // days overdue, and the notice becomes visible.
        assertEquals("Просрочен", screen.text(R.id.textLoanStatus))
        assertTrue(screen.text(R.id.textInfo).contains("15 дней"))
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.viewNotice).visibility)
    }

    @Test
    fun detailsShowTheInstallmentAndItsDocuments() {
        val tab = loansTab()
        tab.active().click(R.id.textDetails)
        val details = tab.shown<InstallmentDetailsFragment>()
        waitFor { details.text(R.id.textPeriod).isNotEmpty() }
        assertEquals("30 000 ₽", details.text(R.id.textAmount))
        assertEquals("6 месяцев", details.text(R.id.textPeriod))
        // An installment that is not overdue hides the overdue-days row.
        assertEquals(View.GONE, details.requireView().findViewById<View>(R.id.viewOverdueDays).visibility)
        val documents = details.childFragmentManager.findFragmentById(R.id.fragmentDocuments)!!
        val list = documents.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The documents fragment loads its own list; the wait passes once it holds two documents.
        waitFor { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun installmentAwaitingVerificationWaitsOnItsOwnScreen() {
        val token = server.addCustomer("79990000016")
        // A pending customer has no issued loan, and the app must open the pending screen directly
        // at start.
        server.customers[token]!!.installment.pending = true
        signIn(token)
        val screen = launchApp().get().screen()
        assertTrue(screen is InstallmentPendingFragment)
        // The title is checked under waitFor, so it may be set some time after the screen shows.
        waitFor { screen!!.requireView().findViewById<Toolbar>(R.id.toolbar).title == "Проверка заявки на заём частями" }
    }
}
