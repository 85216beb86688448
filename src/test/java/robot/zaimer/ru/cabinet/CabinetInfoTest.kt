/*
 * Exercises the cabinet's information screens with Russian resources. Each test first fills a
 * customer's CabinetState on the LenderServer through start, then reaches screens through open,
 * which navigates the app's Router and waits for a new fragment with a view. start sets the main,
 * state and customer fields that open, snackbar and the asserts read, so every test calls it
 * first. The asserts cover both the views and what the server recorded or the app saved to the
 * cache.
 */
package robot.zaimer.ru.cabinet

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.robowebview.RoboWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import loaninfo.LoanInfoItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.campaing.CampaignDialogFragment
import robot.zaimer.ru.cabinet.campaing.CampaignWebFragment
import robot.zaimer.ru.cabinet.creditreports.CreditReportFragment
import robot.zaimer.ru.cabinet.creditreports.webview.CreditReportPaymentWebFragment
import robot.zaimer.ru.cabinet.limit.CreditRateFragment
import robot.zaimer.ru.cabinet.limit.CubeGradationView
import robot.zaimer.ru.cabinet.limit.LimitReachedFragment
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.actualization.ActualizeDataFragment
import robot.zaimer.ru.cabinet.loans.decline.InfoFragmentDeclinedLoans
import robot.zaimer.ru.cabinet.loans.info.LoanInfoFragment
import robot.zaimer.ru.cabinet.loans.operations.LoanOperationsFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.payment.selectmethods.prolongation.standard.webview.ProlongationActivationWebFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.CabinetState
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Prolongation
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.ui.ExitDialog
import robot.zaimer.ru.ui.NonScrollExpandableListView
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The cabinet's info screens: loan info, data actualization, credit reports, credit rate, campaigns. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class CabinetInfoTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity
    /**
     * The cabinet state of the customer made by start; tests add failures to it and read its flags
     * while the app runs.
     */
    private lateinit var state: CabinetState
    /**
     * Set by start; read to check what the server kept, such as the income.
     */
    private lateinit var customer: LenderServer.Customer

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app for a customer whose cabinet [setup] fills; the cabinet is shown. */
    private fun start(setup: CabinetState.() -> Unit): CabinetFragment {
        // Every test uses the same phone; the server is new each time, so the customer is too.
        val token = server.addCustomer("79990000002")
        // An income of 45000 for every customer, which the actualization form is expected to show
        // prefilled.
        customer = server.customers[token]!!.apply { registrationData.income = 45000 }
        // setup runs on the customer's CabinetState before sign-in and launch, so the cabinet
        // opens already filled.
        state = customer.cabinet.apply(setup)
        signIn(token)
        main = launchApp().get()
        // The cast requires the cabinet to be the screen right after launch.
        return main.screen() as CabinetFragment
    }

    /** Opens [screen] as the app's router does and returns it once shown. */
    private inline fun <reified T : Fragment> open(screen: SupportAppScreen): T {
        // The current screen is noted so the wait needs a different instance: reopening a type
        // already shown, as credit reports are, must not match the old fragment.
        val before = main.screen()
        GlobalContext.get().get<Router>().navigateTo(screen)
        // The view must exist too, since callers go straight on to requireView.
        await { main.screen() is T && main.screen() !== before && main.screen()!!.view != null }
        return main.screen() as T
    }

    /**
     * Polls for up to 30 seconds of real time, running the main looper's due tasks between checks
     * without moving its clock; fails with the message if the condition never holds.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue("condition not met in time", condition())
    }

    private fun Fragment.text(id: Int): String = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Idles after the click so what it posted has run before the caller's next check.
     */
    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The text of the snackbar shown last, or null. */
    private fun snackbar(): String? = main.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun loanInfoShowsTheDebtBreakdownThatExpands() {
        start { issued(10000.0, term = 30, daysAgo = 40) }
        val info = open<LoanInfoFragment>(Screens.LoanInfo(state.current!!.id))
        val list = info.requireView().findViewById<NonScrollExpandableListView>(R.id.infoListView)
        // The adapter appears only once the loan is loaded, so it is awaited before use.
        await { list.expandableListAdapter != null }
        val adapter = list.expandableListAdapter
        val debt = adapter.getGroup(0) as LoanInfoItem
        assertEquals("Текущая задолженность", debt.title)
        assertEquals("13 300 ₽", debt.value)
        // Overdue: no group of the debt at the due date; the parts of the debt expand
        assertEquals(listOf("Основной долг" to "10 000 ₽", "Проценты" to "3 200 ₽", "Штрафы" to "100 ₽"),
            debt.children.map { it.title to it.value })
        assertFalse(list.isGroupExpanded(0))
        // Clicking the first row expands the debt group.
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(list.isGroupExpanded(0))
        val titles = (0 until adapter.groupCount).map { (adapter.getGroup(it) as LoanInfoItem).title }
        assertTrue(titles.containsAll(listOf("Дата выдачи", "Дата возврата", "Сумма к возврату", "Ставка", "Способ получения")))
        val rate = (adapter.getGroup(titles.indexOf("Ставка")) as LoanInfoItem).value
        // Matched loosely by a leading 0, the digits 80 and the per-day suffix, not by the full
        // string.
        assertTrue(rate, rate.startsWith("0") && rate.endsWith("% в день") && rate.contains("80"))
    }

    @Test
    fun backOnTheLoansTabsScreenIsThatScreensNotTheAppsExit() {
        val cabinet = start { customer.payment.prolongations[issued(10000.0, daysAgo = 4).id] = Prolongation(15, 1200.0, "WAITING_FOR_ACTIVATE") }
        val root = cabinet.childFragmentManager.fragments.first { it is RootLoansFragment }
        // Looked up again on each call, because the container's fragment changes as the tab moves
        // on.
        val tab = { root.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) }
        await { tab() is ActiveLoanFragment && tab()!!.text(R.id.textProlongationTitle) == "Продление оплачено" }
        click(tab()!!.requireView().findViewById(R.id.buttonProlongation))
        await { tab() is ProlongationActivationWebFragment && tab()!!.view != null }
        // The activation page asks before it is left; the app does not ask to be left
        main.onBackPressed()
        ShadowLooper.idleMainLooper()
        // The question lives in the page fragment's child manager, while the activity holds no
        // ExitDialog.
        assertTrue(tab()!!.childFragmentManager.fragments.any { it is SimpleYesNoDialog })
        assertFalse(main.supportFragmentManager.fragments.any { it is ExitDialog })
    }

    @Test
    fun loanOperationsAreListedAndLoadAgainAfterAFailure() {
        start { issued(10000.0).payments += robot.zaimer.ru.server.Payment(java.time.LocalDate.now(), 1500.0) }
        // Added after start but before the screen opens, so the screen's first request is the one
        // that fails.
        state.failOnce += "/api/cabinet/loans/${state.current!!.id}/operations"
        val operations = open<LoanOperationsFragment>(Screens.LoanOperations(state.current!!.id))
        val retry = main.findViewById<Button>(R.id.buttonRetry)
        await { retry.isShown }
        assertEquals("Не удалось загрузить операции", main.findViewById<TextView>(R.id.errorTitle).text.toString())
        click(retry)
        val list = operations.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for both adapter items and laid-out children, since getChildAt reads laid-out
        // views only.
        await { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals("1 500 ₽", list.getChildAt(1).findViewById<TextView>(R.id.textAmount).text.toString())
    }

    @Test
    fun actualizationSavesTheIncomeAndOpensTheConsent() {
        // With actualization set, the loans tab opens on the data form, its income showing the
        // 45000 from start.
        val cabinet = start { actualization = true }
        val root = cabinet.childFragmentManager.fragments.first { it is RootLoansFragment }
        val tab = { root.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) }
        await { tab() is ActualizeDataFragment && tab()!!.text(R.id.editTextIncomeAmount) == "45000" }
        val screen = tab()!!

        // The underlined words of the notice download the consent
        val message = screen.requireView().findViewById<TextView>(R.id.textMessage)
        (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }.onClick(message)
        // The notice's one clickable span, invoked above, must save the consent as
        // documents/consent.pdf in the cache and report it in a snackbar; single throws if the
        // notice holds no span or several.
        await { snackbar() == "Документ «Согласие на обработку данных» загружен" }
        assertTrue(File(main.cacheDir, "documents/consent.pdf").readText().contains("Согласие"))

        // No income is refused here; an income is saved and the tab goes on to the new loan
        val income = screen.requireView().findViewById<EditText>(R.id.editTextIncomeAmount)
        income.setText("0")
        click(screen.requireView().findViewById<Button>(R.id.buttonContinue))
        // Zero is refused on the field itself, and the form stays.
        assertEquals("Укажите доход больше нуля", income.error?.toString())
        income.setText("55000")
        click(screen.requireView().findViewById<Button>(R.id.buttonContinue))
        // 55000 is sent; the tab moves on, the server keeps the new income and the actualization
        // flag is cleared.
        await { tab() !is ActualizeDataFragment }
        assertEquals(55000, customer.registrationData.income)
        assertFalse(state.actualization)
    }

    @Test
    fun creditReportsArePaidOnTheProvidersPageThenListedAndDownloaded() {
        start { issued(10000.0) }
        var reports = open<CreditReportFragment>(Screens.CreditReports)
        await { reports.text(R.id.descriptionTextView).isNotEmpty() }
        assertEquals("Узнайте свою кредитную историю: отчёт из бюро за 99 ₽.", reports.text(R.id.descriptionTextView))
        assertEquals(View.VISIBLE, reports.requireView().findViewById<View>(R.id.descriptionFL).visibility)

        // The provider's page opens with the session; paying there returns to the back URL, which ends the screen
        val pay = open<CreditReportPaymentWebFragment>(Screens.CreditReportPayment)
        val web = pay.requireView().findViewById<RoboWebView>(R.id.webView).webView!!
        await { shadowOf(web).lastLoadedUrl != null }
        val page = shadowOf(web).lastLoadedUrl
        // The page is served from the server's own base URL under pay/credit-reports/.
        assertTrue(page, page.startsWith(server.baseUrl + "pay/credit-reports/"))
        assertTrue(shadowOf(web).lastAdditionalHttpHeaders["Authorization"]!!.startsWith("Bearer "))
        val confirm = URL("$page/confirm").openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        // Confirming on the page is done outside the app; the 302 carries the back URL.
        assertEquals(302, confirm.responseCode)
        val back = confirm.getHeaderField("Location")
        // Starting the confirm URL itself must leave the payment screen in place.
        shadowOf(web).webViewClient.onPageStarted(web, "$page/confirm", null)
        assertTrue(main.screen() is CreditReportPaymentWebFragment)
        // The return page matches without its trailing slash and in other case
        shadowOf(web).webViewClient.onPageStarted(web, back.trimEnd('/').uppercase(), null)
        // The back URL, sent above without its trailing slash and upper-cased, still closes the
        // screen.
        await { main.screen() !is CreditReportPaymentWebFragment }

        // A second open of the same type; open's check against the screen shown before makes it
        // wait for a new report list.
        reports = open(Screens.CreditReports)
        val list = reports.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(View.GONE, reports.requireView().findViewById<View>(R.id.descriptionFL).visibility)
        // Clicking the row downloads the report, saved under index 0 while the snackbar names it
        // Отчёт №1.
        click(list.getChildAt(0))
        await { snackbar() == "Документ «Отчёт №1» загружен" }
        assertTrue(File(main.cacheDir, "credit_reports/0.pdf").readText().contains("Кредитный отчёт"))
    }

    @Test
    fun creditRateShowsTheLimitInCubesAndTheLimitReachedScreenItsPicture() {
        // Two closed applications of 5000 each; the asserts expect a limit of 20 000 ₽ from them.
        start {
            application(5000.0, "CLOSED")
            application(5000.0, "CLOSED")
        }
        val rate = open<CreditRateFragment>(Screens.CreditRate)
        await { rate.text(R.id.value1).contains("₽") }
        assertEquals("20 000 ₽", rate.text(R.id.value1))
        val cubes = rate.requireView().findViewById<CubeGradationView>(R.id.gradationView1)
        // Steps of 30 000 / 5; the step holding the limit shows the limit itself and is the last filled
        assertEquals(listOf("6 000", "12 000", "18 000", "20 000", "30 000"), cubes.labels)
        assertEquals(3, cubes.selectedIndex)
        assertEquals(View.VISIBLE, rate.requireView().findViewById<LinearLayout>(R.id.gradationViewsContainer).visibility)
        // Rows are the cube less its offset from the first load on
        cubes.measure(0, 0)
        // Measured with unspecified specs: five cubes, each overlapping the one before by a
        // quarter cube, integer-divided. With a 40 px cube this gives 5 * (40 - 10) + 10 = 160.
        val cube = android.graphics.BitmapFactory.decodeResource(main.resources, R.drawable.ic_cube_green_fill).height
        assertEquals(5 * (cube - cube / 4) + cube / 4, cubes.measuredHeight)

        // The limit reached screen has the new-loan toolbar title and its own picture, checked by
        // the drawable's resource id.
        val reached = open<LimitReachedFragment>(Screens.LimitReached)
        assertEquals("Новый заём", reached.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(R.drawable.ic_limit_reached, shadowOf(reached.requireView().findViewById<ImageView>(R.id.image).drawable).createdFromResId)
    }

    @Test
    fun declinedInfoTellsTheApplicationIsDeclined() {
        // One closed application leads to the declined screen under the My loans toolbar.
        start { application(5000.0, "CLOSED") }
        val declined = open<InfoFragmentDeclinedLoans>(Screens.DeclinedLoans)
        assertEquals("Заявка отклонена", declined.text(R.id.title))
        assertEquals("Мои займы", declined.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(R.drawable.ic_error_placeholder, shadowOf(declined.requireView().findViewById<ImageView>(R.id.image).drawable).createdFromResId)
    }

    @Test
    fun creditRateNotWorkedOutYetShowsThePicture() {
        // Without loans and with actualization off, the rate is not worked out: the text says so,
        // the picture shows and the cubes are hidden.
        start { actualization = false }
        val rate = open<CreditRateFragment>(Screens.CreditRate)
        await { rate.text(R.id.value1) == "Ещё не рассчитан" }
        assertEquals(View.VISIBLE, rate.requireView().findViewById<ImageView>(R.id.image).visibility)
        assertEquals(View.GONE, rate.requireView().findViewById<LinearLayout>(R.id.gradationViewsContainer).visibility)
    }

    @Test
    fun campaignPopupRemembersNeverShowAndItsDetailsOpenThePage() {
        start { issued(10000.0) }
        val changes = mutableListOf<Pair<Int, Boolean>>()
        val dialog = CampaignDialogFragment().apply {
            arguments = bundleOf(
                "CampaignDialogFragment.id" to 7, "CampaignDialogFragment.title" to "Акция",
                "CampaignDialogFragment.description" to "а".repeat(500), "CampaignDialogFragment.url" to server.baseUrl + "campaign",
            )
            // Records each never-show change as campaign id and flag.
            onNeverShowChanged = { id, never -> changes += id to never }
        }
        dialog.show(main.supportFragmentManager, "campaign")
        // Idles so the dialog's view exists before requireView.
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        assertEquals("а".repeat(400) + "...", view.findViewById<TextView>(R.id.campaignDescription).text.toString())
        assertEquals(R.drawable.ic_campaign_placeholder, shadowOf(view.findViewById<ImageView>(R.id.campaignImage).drawable).createdFromResId)
        val details = view.findViewById<Button>(R.id.detailsButton)
        assertEquals(View.GONE, details.visibility)
        // Set after the popup is shown, the details still appear
        dialog.onDetailsClick = { url -> GlobalContext.get().get<Router>().navigateTo(Screens.CampaignWeb("Акция", url)) }
        // Setting the callback after the view exists still shows the button.
        assertEquals(View.VISIBLE, details.visibility)
        click(view.findViewById<CheckBox>(R.id.checkNeverShow))
        click(details)
        // Exactly one change was reported, for id 7 set to true.
        assertEquals(listOf(7 to true), changes)
        await { main.screen() is CampaignWebFragment && main.screen()!!.view != null }
        val page = main.screen()!!
        assertEquals("Акция", page.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(server.baseUrl + "campaign", shadowOf(page.requireView().findViewById<RoboWebView>(R.id.webView).webView!!).lastLoadedUrl)
    }
}
