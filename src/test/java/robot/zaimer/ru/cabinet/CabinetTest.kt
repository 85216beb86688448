/*
 * Drives the cabinet screens end to end under Robolectric against an in-process LenderServer whose
 * per-customer CabinetState each test fills before the app starts. start() registers a customer,
 * applies the setup lambda to that customer's cabinet, signs in and launches MainActivity, keeping
 * the state and activity in fields so tests can change server data mid-test. Because network
 * replies arrive asynchronously, await() polls while draining the main looper, and loans() uses it
 * to wait for a given fragment inside the loans tab's navigation container. Tests then assert on
 * rendered texts and on server-side effects such as call counters, the cleared notification or the
 * error flag.
 */
package robot.zaimer.ru.cabinet

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.amountbottomsheet.AmountBottomSheet
import robot.zaimer.ru.cabinet.loans.history.LoansHistoryDetailsFragment
import robot.zaimer.ru.cabinet.loans.history.LoansHistoryFragment
import robot.zaimer.ru.cabinet.loans.inprocess.LoanInProcessFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.CabinetState
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Notification
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class CabinetTest {

    /**
     * Created afresh before each test by startServer and stopped after it, so no customer or
     * counter carries over between tests.
     */
    private lateinit var server: LenderServer
    /**
     * Assigned by start(); a test that calls cabinet() twice replaces it and state with the second
     * customer's.
     */
    private lateinit var main: MainActivity
    /**
     * The live server-side cabinet of the signed-in customer; tests mutate it after launch to
     * change what the app's next request sees.
     */
    private lateinit var state: CabinetState

    @Before
    fun startServer() {
        // The app must be pointed at the server before any test launches it, which is why this
        // runs in @Before rather than inside start().
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app for a customer whose cabinet [setup] fills. */
    private fun start(setup: CabinetState.() -> Unit): Fragment {
        // The first name set on the next line is the one the greeting assertions in later tests
        // expect.
        val token = server.addCustomer("79990000001")
        server.customers[token]!!.registration.name = mapOf("lastName" to "Орлов", "firstName" to "Олег")
        // apply runs the setup on the server's own object and returns it, so state aliases what
        // the server serves rather than a snapshot.
        state = server.customers[token]!!.cabinet.apply(setup)
        signIn(token)
        main = launchApp().get()
        // Non-null assertion: the activity is expected to show a fragment as soon as launch
        // returns.
        return main.screen()!!
    }

    private fun cabinet(setup: CabinetState.() -> Unit): CabinetFragment = start(setup) as CabinetFragment

    /**
     * Looked up on each access because tab switches may replace the child fragments.
     */
    private val CabinetFragment.rootLoans: RootLoansFragment
        get() = childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment

    /** The screen the loans tab shows, once it is there. */
    private inline fun <reified T : Fragment> CabinetFragment.loans(): T {
        // Drains pending fragment transactions first, so a screen committed by the previous click
        // is found without a poll.
        ShadowLooper.idleMainLooper()
        // T is reified so the is-check can test the real class; the lookup repeats on the return
        // line because the container may change between polls.
        await { rootLoans.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is T }
        return rootLoans.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as T
    }

    /** Runs the main looper until [condition] holds; a busy machine may need half a minute. */
    private fun await(condition: () -> Boolean) {
        // The deadline is wall-clock time, because server replies come from another thread and the
        // looper alone cannot advance them.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Re-evaluates the condition once more so a timeout fails with a message instead of
        // returning silently.
        assertTrue("condition not met in time", condition())
    }

    private fun Fragment.text(id: Int): String = requireView().findViewById<TextView>(id).text.toString()

    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        // Idling after the click runs the listener's posted work, such as fragment transactions,
        // before the caller's next assertion.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun cabinetShowsTabsAndTheNotificationAndRelaysAnEndedPayment() {
        val cabinet = cabinet {
            issued(10000.0)
            notification = Notification("PAYMENT_PROCESS", 1500.0)
        }
        val loan = cabinet.loans<ActiveLoanFragment>()
        await { loan.text(R.id.textAmount).isNotEmpty() }
        val bar = cabinet.requireView().findViewById<CabinetNotificationView>(R.id.notificationView)
        await { bar.visibility == View.VISIBLE }
        assertEquals("Платёж на 1 500 ₽ обрабатывается", bar.messageView.text.toString())
        assertEquals(View.VISIBLE, bar.progressBar.visibility)

        // The payment ends: the history tab's check shows it and the loan screen reloads
        val loads = server.calls["/api/cabinet/loan"]!!.get()
        state.notification = Notification("PAYMENT_DONE", 1500.0)
        cabinet.click(R.id.tabHistory)
        val pager = cabinet.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        await { bar.messageView.text.toString() == "Платёж на 1 500 ₽ зачислен" }
        await { server.calls["/api/cabinet/loan"]!!.get() > loads }

        // Tapping the notification hides it and the server forgets it
        bar.rView.performClick()
        assertEquals(View.GONE, bar.visibility)
        await { state.notification == null }

        cabinet.click(R.id.tabProfile)
        assertEquals(2, pager.currentItem)
        cabinet.click(R.id.tabLoans)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun activeLoanShowsTheDebtAndPaysByTheSliderOrAnExactAmount() {
        val loan = cabinet { issued(10000.0, term = 30, daysAgo = 40) }.loans<ActiveLoanFragment>()
        await { loan.text(R.id.textAmount).isNotEmpty() }
        // 40 days at 0.8 % a day, and 10 days overdue at 0.1 % a day
        val debt = state.current!!.debt()
        // From the existing comment: 40 days × 0.8 % × 10 000 = 3 200, and 40 − 30 = 10 overdue
        // days × 0.1 % × 10 000 = 100, giving 13 300.
        assertEquals(10000 + 3200 + 100.0, debt, 0.001)
        assertEquals("13 300 ₽", loan.text(R.id.textAmount))
        assertEquals("Просрочен", loan.text(R.id.textLoanStatus))
        assertTrue(loan.text(R.id.textInfo).contains("10 дней"))
        // The payment amount starts at the whole debt, which is why the slider reads 100 two steps
        // below.
        assertEquals("13 300 ₽", loan.text(R.id.textPaymentAmount))

        // The slider one step (a twentieth) down
        val seekBar = loan.requireView().findViewById<AppCompatSeekBar>(R.id.seekBarAmount)
        // A left D-pad key moves the bar by its key increment; the following assertion pins it at
        // 5 from full.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(95, seekBar.progress)
        assertEquals("12 635 ₽", loan.text(R.id.textPaymentAmount)) // 95 steps of a hundredth, 133 ₽
        assertTrue(loan.requireView().findViewById<Button>(R.id.buttonContinue).isEnabled)

        // The exact amount: rubles and one kopeck digit, which is tens of kopecks
        val sheet = openSheet(loan)
        sheet.type(R.id.editTextRuble, "3500")
        sheet.type(R.id.editTextKopeck, "5")
        sheet.click(R.id.buttonContinue)
        // The single kopeck digit 5 is read as 50 kopecks, so 3 500 and 5 become 3 500,50.
        await { loan.text(R.id.textPaymentAmount) == "3 500,50 ₽" }
        assertEquals(View.GONE, loan.requireView().findViewById<View>(R.id.textError).visibility)
    }

    private fun openSheet(loan: ActiveLoanFragment): AmountBottomSheet {
        loan.click(R.id.imageEdit)
        val manager = loan.parentFragmentManager
        await { manager.findFragmentByTag("AmountBottomSheet")?.view != null }
        return manager.findFragmentByTag("AmountBottomSheet") as AmountBottomSheet
    }

    @Test
    fun aDebtUnderAHundredRublesShowsWithItsSlider() {
        // The payment is the full debt less half a ruble, so what stays owed is 0,50 ₽, well under
        // a hundred.
        val loan = cabinet { issued(10000.0, daysAgo = 4).run { payments += robot.zaimer.ru.server.Payment(java.time.LocalDate.now(), debt() - 0.5) } }
            .loans<ActiveLoanFragment>()
        await { loan.text(R.id.textAmount).isNotEmpty() }
        assertEquals("0,50 ₽", loan.text(R.id.textPaymentAmount))
    }

    private fun Fragment.type(id: Int, text: String) {
        // setText fires the field's text watchers, which is how the sheet revalidates; idling lets
        // any posted updates land.
        requireView().findViewById<EditText>(id).setText(text)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun exactAmountTakesEmptyKopecksAndKeepsWithinTheLeastAndTheDebt() {
        val loan = cabinet { issued(10000.0, daysAgo = 5) }.loans<ActiveLoanFragment>()
        await { loan.text(R.id.textAmount).isNotEmpty() }
        val sheet = openSheet(loan)
        // The sheet starts at the chosen amount and names the range
        assertEquals("10400", sheet.requireView().findViewById<EditText>(R.id.editTextRuble).text.toString())
        // After 5 days at the same daily rate the debt is 10 000 + 400 = 10 400, which is both the
        // prefilled rubles and the top of the range.
        assertEquals("Введите сумму от 400 ₽ до 10 400 ₽", sheet.text(R.id.textAmountMessage))
        val next = sheet.requireView().findViewById<Button>(R.id.buttonContinue)

        // 20 000 exceeds the 10 400 debt, and 300 on the next step is below the 400 least, so both
        // keep Continue disabled.
        sheet.type(R.id.editTextRuble, "20000")
        assertFalse(next.isEnabled)
        sheet.type(R.id.editTextRuble, "300")
        assertFalse(next.isEnabled)
        // The kopeck field is emptied before the rubles, so the later 450 is checked with no
        // kopecks at all and must still be accepted.
        sheet.type(R.id.editTextKopeck, "")
        sheet.type(R.id.editTextRuble, "")
        assertFalse(next.isEnabled)
        sheet.type(R.id.editTextRuble, "450")
        assertTrue(next.isEnabled)
        sheet.click(R.id.buttonContinue)
        // With empty kopecks the result shows as whole rubles, 450 ₽, with no kopeck part.
        await { loan.text(R.id.textPaymentAmount) == "450 ₽" }
    }

    @Test
    fun historyListsTheApplicationsAndOpensThePaymentsOfOne() {
        val cabinet = cabinet {
            application(5000.0, "CLOSED").payments += robot.zaimer.ru.server.Payment(java.time.LocalDate.now().minusDays(20), 5600.0)
            issued(8000.0)
        }
        cabinet.click(R.id.tabHistory)
        val history = cabinet.childFragmentManager.fragments.first { it is LoansHistoryFragment } as LoansHistoryFragment
        val list = history.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The two entries are the closed 5 000 application and the issued 8 000 loan.
        await { list.adapter!!.itemCount == 2 }
        // Robolectric does not lay views out by itself; without this measure and layout the list
        // creates no view holders and the lookup below returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val closed = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Погашен", closed.findViewById<TextView>(R.id.textStatus).text.toString())
        closed.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = history.childFragmentManager.fragments.first { it is LoansHistoryDetailsFragment }
        val payments = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only one payment was added to the closed application, yet the details list is expected
        // to hold two rows.
        assertEquals(2, payments.adapter!!.itemCount)
        assertEquals(View.GONE, history.requireView().findViewById<View>(R.id.iEmptyView).visibility)
    }

    @Test
    fun emptyHistoryShowsItsOwnText() {
        // clear() removes every loan the setup just added, so the history request returns nothing.
        val cabinet = cabinet { application(6000.0, "IN_PROCESS"); loans.clear() }
        cabinet.click(R.id.tabHistory)
        val history = cabinet.childFragmentManager.fragments.first { it is LoansHistoryFragment } as LoansHistoryFragment
        await { history.requireView().findViewById<View>(R.id.iEmptyView).visibility == View.VISIBLE }
        assertEquals("Вы ещё не подавали заявок на заём", history.text(R.id.textDescription))
    }

    @Test
    fun applicationInProcessShowsTheGreetingTermAndAmount() {
        val screen = cabinet { application(7000.0, "IN_PROCESS", term = 21) }.loans<LoanInProcessFragment>()
        await { screen.text(R.id.textAmount).isNotEmpty() }
        assertEquals("Олег, ваша заявка на рассмотрении", screen.text(R.id.textVerificationTitle))
        assertEquals("7 000 ₽", screen.text(R.id.textAmount))
        assertTrue(screen.text(R.id.textInfo).startsWith("Заём на 21 день"))
    }

    @Test
    fun cabinetErrorAppliesAgain() {
        // With the error flag the loans tab shows the error screen even though a loan exists.
        val cabinet = cabinet { issued(9000.0); error = true }
        val error = cabinet.loans<robot.zaimer.ru.cabinet.loans.error.CabinetErrorFragment>()
        error.click(R.id.buttonReapply)
        cabinet.loans<ActiveLoanFragment>()
        // Reapplying goes through the server, which is expected to drop the flag it was started
        // with.
        assertFalse(state.error)
    }

    @Test
    fun migrationShowsItsNotice() {
        val screen = start { migration = true }
        assertTrue(screen is MigrationInfoFragment)
        assertEquals("Мы переносим ваши данные в новый личный кабинет. Это займёт немного времени.", screen.text(R.id.text))
        assertNull(main.supportActionBar?.title?.takeIf { it == "" })
    }

    @Test
    fun loanDetailsShowTheLoanAndItsDocuments() {
        val cabinet = cabinet { issued(12000.0, term = 14, daysAgo = 20) }
        cabinet.loans<ActiveLoanFragment>().apply { await { text(R.id.textAmount).isNotEmpty() } }.click(R.id.textDetails)
        val details = cabinet.loans<robot.zaimer.ru.cabinet.loans.detail.LoanDetailsFragment>()
        await { details.text(R.id.textAmount).isNotEmpty() }
        assertEquals("12 000 ₽", details.text(R.id.textAmount))
        assertEquals("14 дней", details.text(R.id.textPeriod))
        val overdue = details.requireView().findViewById<robot.zaimer.ru.ui.ParameterView>(R.id.viewOverdueDays)
        assertEquals(View.VISIBLE, overdue.visibility)
        assertEquals("6 дней", overdue.textValue)
        // the order and the issue on the day of the issue, the return 14 days on, as the app shows dates
        val issue = java.time.LocalDate.now().minusDays(20)
        val dates = listOf(R.id.viewAppOrderDate, R.id.viewCreditDate, R.id.viewBackDate)
            .map { details.requireView().findViewById<robot.zaimer.ru.ui.ParameterView>(it).textValue.toString() }
        assertEquals(listOf(issue, issue, issue.plusDays(14)).map { it.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")) }, dates)
        val documents = details.childFragmentManager.findFragmentById(R.id.fragmentDocuments)!!
        val list = documents.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await { list.adapter!!.itemCount == 2 }
        // back returns to the loan, the tab's own screen, where back asks to leave the app
        main.onBackPressed()
        cabinet.loans<ActiveLoanFragment>()
        main.onBackPressed()
        await { main.supportFragmentManager.fragments.any { it is robot.zaimer.ru.ui.ExitDialog } }
        assertTrue(cabinet.rootLoans.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is ActiveLoanFragment)
    }

    @Test
    fun detailsOfAnApplicationInProcess() {
        val cabinet = cabinet { application(4000.0, "IN_PROCESS", term = 10) }
        cabinet.loans<LoanInProcessFragment>().apply { await { text(R.id.textAmount).isNotEmpty() } }.click(R.id.textDetails)
        val details = cabinet.loans<robot.zaimer.ru.cabinet.loans.detail.inprocess.LoanInProcessDetailsFragment>()
        await { details.text(R.id.textAmount).isNotEmpty() }
        assertEquals("4 000 ₽", details.text(R.id.textAmount))
        assertEquals(View.GONE, details.requireView().findViewById<View>(R.id.viewFines).visibility)
        val documents = details.childFragmentManager.findFragmentById(R.id.fragmentDocuments)!!
        await { documents.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
    }

    @Test
    fun declinedApplicationOffersThePartnerWhenTheServerGivesAUrl() {
        val cabinet = cabinet { application(5000.0, "DECLINED", partnerUrl = "https://partner.example/offer") }
        val declined = cabinet.loans<robot.zaimer.ru.cabinet.loans.decline.declinewithurl.LoanDeclinedWithUrlFragment>()
        await { declined.text(R.id.textTitle).isNotEmpty() }
        assertEquals("Олег, к сожалению, мы не можем выдать вам заём", declined.text(R.id.textTitle))
        declined.click(R.id.buttonGetMoney)
        // Robolectric records started activities instead of launching them, so the intent fired by
        // the button can be read back here.
        val intent = org.robolectric.Shadows.shadowOf(main.application).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, intent.action)
        assertEquals("https://partner.example/offer", intent.dataString)
    }

    @Test
    fun declinedApplicationWithoutAUrl() {
        val cabinet = cabinet { application(5000.0, "DECLINED") }
        val declined = cabinet.loans<robot.zaimer.ru.cabinet.loans.decline.declinewithouturl.LoanDeclinedWithoutUrlFragment>()
        await { declined.text(R.id.title).isNotEmpty() }
        assertEquals("Попробуйте подать заявку снова через 30 дней.", declined.text(R.id.text))
    }

    @Test
    fun limitExceededDailyOrMonthlyFromADate() {
        val cabinet = cabinet {
            // Two closed loans against a monthly allowance of 2 exhaust the month, which selects
            // the monthly header and a dated message.
            repeat(2) { issued(5000.0, daysAgo = 10).status = "CLOSED" }
            monthlyLoans = 2
        }
        val limit = cabinet.loans<robot.zaimer.ru.cabinet.loans.limitexceeded.LoanLimitExceededFragment>()
        await { limit.text(R.id.textHeader).isNotEmpty() }
        assertEquals("Олег, лимит займов в этом месяце исчерпан", limit.text(R.id.textHeader))
        val date = com.microsoft.clarity.ea.h.p(java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(21)), "dd MMMM yyyy")
        assertEquals("Новый заём будет доступен $date", limit.text(R.id.textMessage))

        // A second customer is started in the same test; three loans issued today hit the daily
        // limit, whose message says tomorrow instead of a date.
        val daily = cabinet { repeat(3) { issued(1000.0, daysAgo = 0).status = "CLOSED" } }
            .loans<robot.zaimer.ru.cabinet.loans.limitexceeded.LoanLimitExceededFragment>()
        await { daily.text(R.id.textHeader).isNotEmpty() }
        assertEquals("Олег, на сегодня лимит займов исчерпан", daily.text(R.id.textHeader))
        assertEquals("Новый заём будет доступен завтра", daily.text(R.id.textMessage))
    }

    @Test
    fun monthlyLimitWithoutADateSaysWhenInGeneralTerms() {
        val limit = cabinet { monthlyLoans = 0 }.loans<robot.zaimer.ru.cabinet.loans.limitexceeded.LoanLimitExceededFragment>()
        await { limit.text(R.id.textHeader).isNotEmpty() }
        assertEquals("Новый заём будет доступен завтра", limit.text(R.id.textMessage))
    }

    @Test
    fun serverErrorOffersRetryAndTheCabinet() {
        // failOnce makes the first limit request fail, so the error screen appears, while the
        // retry below gets a normal reply.
        val cabinet = cabinet { monthlyLoans = 0; failOnce += "/api/cabinet/limit" }
        val error = cabinet.loans<robot.zaimer.ru.ui.infofragments.InfoFragmentServerError>()
        error.click(R.id.btnRetry)
        cabinet.loans<robot.zaimer.ru.cabinet.loans.limitexceeded.LoanLimitExceededFragment>()

    }

    @Test
    fun serverErrorLeadsBackToTheCabinet() {
        val cabinet = cabinet { monthlyLoans = 0; failOnce += "/api/cabinet/limit" }
        cabinet.loans<robot.zaimer.ru.ui.infofragments.InfoFragmentServerError>().click(R.id.btnRouteToCabinet)
        // Identity, not type, is compared, since the route back must build a new cabinet screen
        // rather than return to the old one.
        await { main.screen() is CabinetFragment && main.screen() !== cabinet }
        (main.screen() as CabinetFragment).loans<robot.zaimer.ru.cabinet.loans.limitexceeded.LoanLimitExceededFragment>()
    }

    @Test
    fun aPartThenTheRepaymentEndAndTheRepaidLoanLeadsToTheCabinetOrANewLoan() {
        val cabinet = cabinet { issued(3000.0) }
        val first = cabinet.loans<ActiveLoanFragment>()
        // A part ends first: it is handed on, and the loans tab opens the step's screen anew
        state.notification = Notification("PAYMENT_DONE", 500.0)
        cabinet.click(R.id.tabHistory)
        cabinet.click(R.id.tabLoans)
        await { cabinet.loans<ActiveLoanFragment>() !== first }
        // Closing the loan before announcing the 3 100 ₽ payment makes the rebuilt tab show the
        // full-repayment screen.
        state.current!!.status = "CLOSED"
        state.notification = Notification("PAYMENT_DONE", 3100.0)
        cabinet.click(R.id.tabHistory)
        cabinet.click(R.id.tabLoans)
        val repaid = cabinet.loans<robot.zaimer.ru.ui.infofragments.InfoFragmentFullRepaymentLoan>()
        assertEquals("Заём полностью погашен", repaid.text(R.id.title))
        repaid.click(R.id.btnNewLoan)
        await { main.screen() is robot.zaimer.ru.cabinet.loans.newloan.NewLoanFragment }
    }

    /** The server ends a payment of [amount] on the current loan, as its return page does, and the loans tab is shown anew. */
    private fun CabinetFragment.paid(amount: Double) {
        val loan = state.current!!
        loan.payments += robot.zaimer.ru.server.Payment(java.time.LocalDate.now(), amount)
        // Mirrors the server closing a loan once payments cover the debt, so the tab shows the
        // repaid screen instead of the active one.
        if (loan.debt() <= 0.0) loan.status = "CLOSED"
        state.notification = Notification("PAYMENT_DONE", amount)
        // A trip through the history tab and back is what makes the cabinet check the notification
        // and rebuild the loans tab.
        click(R.id.tabHistory)
        click(R.id.tabLoans)
    }

    @Test
    fun paymentsOfTheSameAmountAreEachHandedOnAfterTheTapOrWithoutOne() {
        // Debt is 15 000 + 4 × 120 = 15 480; two payments of 5 200 leave 5 080 owed and the third
        // overpays, closing the loan.
        val cabinet = cabinet { issued(15000.0, daysAgo = 4) }
        val first = cabinet.loans<ActiveLoanFragment>()
        cabinet.paid(5200.0)
        await { cabinet.loans<ActiveLoanFragment>() !== first }
        val second = cabinet.loans<ActiveLoanFragment>()
        // Tapping clears the notification, so the next identical 5 200 ₽ notification follows an
        // empty one rather than repeating it.
        cabinet.requireView().findViewById<CabinetNotificationView>(R.id.notificationView).rView.performClick()
        await { state.notification == null }
        cabinet.paid(5200.0)
        await { cabinet.loans<ActiveLoanFragment>() !== second }
        // The last 5 200 ₽ with no tap since the one before
        cabinet.paid(5200.0)
        cabinet.loans<robot.zaimer.ru.ui.infofragments.InfoFragmentFullRepaymentLoan>()
    }
}
