/*
 * Drives the loans list screen in an app run under Robolectric against a local LenderServer. It
 * checks the rows, paging, the empty and declined states, the loan hint, the help dialog and the
 * error snackbar. Each test first calls loans(), which seeds the signed-in customer's cabinet on
 * the server, launches MainActivity, waits for the loans tab and then swaps a LoansFragment of the
 * chosen type into the navigation container. Every wait goes through await(), which sleeps and
 * drains the main looper so that replies posted back to the UI thread get handled. The fields
 * main, state and token are set only inside loans().
 */
package robot.zaimer.ru.cabinet

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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
import qm.LoansType
import robot.zaimer.ru.R
import robot.zaimer.ru.assistant.AssistantActivity
import robot.zaimer.ru.cabinet.loans.LoansFragment
import robot.zaimer.ru.cabinet.loans.detail.LoanDetailsFragment
import robot.zaimer.ru.cabinet.loans.helpwithdebt.HelpWithDebtDialogFragment
import robot.zaimer.ru.cabinet.loans.hint.LoanDetailsHintFragment
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountDialog
import robot.zaimer.ru.payment.selectmethods.prolongation.standard.SelectStandardProlongationMethodFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.loansTabScreen
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.CabinetState
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity

/** The older loans list (LoansFragment, opened by nothing in the app) and its loan hint. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class OlderLoansTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity
    private lateinit var state: CabinetState
    private lateinit var token: String

    @Before
    fun startServer() {
        // A new server instance is started before each test and stopped after it, so no test
        // shares customers or call counts with another.
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app for a customer whose cabinet [setup] fills, and shows the older list of [type] in it. */
    private fun loans(type: LoansType?, setup: CabinetState.() -> Unit): LoansFragment {
        // The token is assigned before the setup block runs, which lets a setup such as the
        // discount one in the hint test look the customer up by token.
        token = server.addCustomer("79990000002")
        // The cabinet is filled before signing in and launching, so the app's first load already
        // gets the seeded loans. The !! fails the test at once if the token is not in the server's
        // customers.
        state = server.customers[token]!!.cabinet.apply(setup)
        signIn(token)
        main = launchApp().get()
        // the start's own answers are in before the list takes the screen
        await { main.loansTabScreen()?.view != null }
        // The list type travels as a fragment argument under this key, and a null type is stored
        // as a null entry.
        val fragment = LoansFragment().apply { arguments = bundleOf("arg_loans_type" to type) }
        // commitNow applies the replace synchronously, so requireView() works on the returned
        // fragment right away.
        main.supportFragmentManager.beginTransaction().replace(R.id.navigationFragmentContainer, fragment).commitNow()
        return fragment
    }

    private fun await(condition: () -> Boolean) {
        // Polls for up to 30 seconds. Each pass sleeps 20 ms and then runs the main looper's
        // pending tasks, because under Robolectric work posted to the main thread runs only when
        // that looper is idled.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The condition is checked once more after the loop, so a timeout fails with this message
        // while a success on the last pass still passes.
        assertTrue("condition not met in time", condition())
    }

    /**
     * Looked up on each access, so it always refers to the list in the fragment's current view.
     */
    private val LoansFragment.list: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

    /** The row at [position], laid out. */
    private fun LoansFragment.row(position: Int): View {
        // The list is scrolled, measured at an exact 1080 by 1920 and laid out by hand, so its
        // holder for the position is bound now instead of after a later layout pass. The !! below
        // fails the test if that row still is not laid out.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * The reified T lets the type check run against the child fragments. The method waits until
     * any child is a T and returns the first one.
     */
    private inline fun <reified T : Fragment> Fragment.shown(): T {
        await { childFragmentManager.fragments.any { it is T } }
        return childFragmentManager.fragments.first { it is T } as T
    }

    @Test
    fun theListShowsTheCustomersLoansFromTheServer() {
        val fragment = loans(LoansType.ACTIVE) {
            application(5000.0, "CLOSED")
            issued(10000.0, daysAgo = 5)
        }
        // Two items are seeded but only the issued loan is expected in the active list, so the
        // wait is for exactly one row.
        await { fragment.list.adapter!!.itemCount == 1 }
        assertEquals("Мой заём", fragment.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        val row = fragment.row(0)
        assertEquals("К возврату: 10 400 ₽", row.text(R.id.textAmount))
        assertEquals("Активен", row.text(R.id.textStatus))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.buttonProlong).visibility)
        // The help-with-debt button stays hidden for this loan, which was issued five days ago and
        // is not overdue.
        assertEquals(View.GONE, row.findViewById<View>(R.id.buttonHelpWithDebt).visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.iEmptyView).visibility)
    }

    @Test
    fun theHistoryPagesAndAClosedLoanOpensItsDetails() {
        // The amounts run from 1000 to 1024 in the order they are added. The first row shows 1
        // 024, so the newest is listed first, and the first page holds 20 of the 25.
        val fragment = loans(LoansType.HISTORY) { repeat(25) { application(1000.0 + it, "CLOSED") } }
        await { fragment.list.adapter!!.itemCount == 20 }
        assertEquals("История заявок", fragment.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Погашен", fragment.row(0).text(R.id.textStatus))
        assertEquals("1 024 ₽", fragment.row(0).text(R.id.textAmount))
        // The last row of the page asks for the next one
        fragment.row(19)
        // 20 + 5 = 25 rows once the second page has arrived.
        await { fragment.list.adapter!!.itemCount == 25 }

        // Clicking a closed loan opens its details as the activity's screen rather than inside the
        // list fragment.
        fragment.row(0).performClick()
        await { main.screen() is LoanDetailsFragment }
    }

    @Test
    fun anEmptyHistoryShowsItsOwnText() {
        // The empty setup leaves the customer with no applications at all.
        val history = loans(LoansType.HISTORY) {}
        await { history.requireView().findViewById<View>(R.id.iEmptyView).visibility == View.VISIBLE }
        assertEquals("Вы ещё не подавали заявок на заём", history.requireView().findViewById<TextView>(R.id.textDescription).text.toString())
    }

    @Test
    fun aDeclinedApplicationShowsWhenANewOneCanBeMade() {
        val active = loans(LoansType.ACTIVE) { application(8000.0, "DECLINED") }
        // The date is read from the server state, so the expected text matches what the server
        // sends. The message pads the day and the month to two digits and writes the year in full.
        val until = state.declinedUntil()!!
        await { active.requireView().findViewById<TextView>(R.id.textEmptyTitle).text.toString() == "Заявка отклонена" }
        assertEquals("Вы сможете подать новую заявку после %02d.%02d.%d".format(until.dayOfMonth, until.monthValue, until.year),
            active.requireView().findViewById<TextView>(R.id.textDescription).text.toString())
        assertEquals(View.VISIBLE, active.requireView().findViewById<View>(R.id.iEmptyView).visibility)
    }

    @Test
    fun theHintOfALoanRepaysOrProlongsGivingTheDiscountUpFirst() {
        // The 500 discount is keyed by the issued loan's id in the customer's payment state.
        val fragment = loans(LoansType.ACTIVE) { issued(10000.0).also { server.customers[token]!!.payment.discounts[it.id] = 500.0 } }
        // The id is kept so that its removal from the discounts map can be checked after the
        // dialog is confirmed.
        val loanId = state.current!!.id
        await { fragment.list.adapter!!.itemCount == 1 }

        fragment.row(0).performClick()
        // Clicking the row opens the hint as a child of the list fragment, not as a new screen.
        val hint = fragment.shown<LoanDetailsHintFragment>()
        await { hint.view != null }
        assertEquals("Вернуть заём", hint.requireView().findViewById<Button>(R.id.buttonReturn).text.toString())
        hint.requireView().findViewById<Button>(R.id.buttonProlongation).performClick()

        // Because the loan carries a discount, prolongation first asks for confirmation in a
        // dialog that is a child of the hint, and its message names the 500 ₽.
        val dialog = hint.shown<ProlongationCancelDiscountDialog>()
        val alert = dialog.dialog as AlertDialog
        assertEquals("При продлении займа скидка 500 ₽ будет отменена. Продолжить?",
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming removes the discount on the server, which is checked before the navigation.
        await { loanId !in server.customers[token]!!.payment.discounts }
        // isRemoving covers a dismissal still in progress, and !isAdded covers one already
        // finished.
        await { dialog.isRemoving || !dialog.isAdded }
        // with the discount given up, the loan's standard prolongation opens
        await { main.screen() is SelectStandardProlongationMethodFragment }
    }

    @Test
    fun helpWithAnOverdueDebtOpensTheSupportChat() {
        // A 30-day term issued 40 days ago is 40 − 30 = 10 days overdue. The status text shows
        // this, and the row offers the help button.
        val fragment = loans(LoansType.ACTIVE) { issued(10000.0, term = 30, daysAgo = 40) }
        await { fragment.list.adapter!!.itemCount == 1 }
        val row = fragment.row(0)
        assertEquals("Просрочен на 10 дней", row.text(R.id.textStatus))
        row.findViewById<Button>(R.id.buttonHelpWithDebt).performClick()

        val help = fragment.shown<HelpWithDebtDialogFragment>()
        await { help.view != null }
        help.requireView().findViewById<View>(R.id.buttonWriteUs).performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the next
        // line still returns it.
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(AssistantActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * Resolved from the activity's view tree on each read, so it is null until a snackbar with an
     * action is showing.
     */
    private val snackbarAction: Button? get() = main.findViewById(com.google.android.material.R.id.snackbar_action)

    @Test
    fun aFailedLoadRetries() {
        val fragment = loans(LoansType.ACTIVE) {
            issued(10000.0)
            // The server fails only the first request to this path, so the retry triggered by the
            // snackbar gets the loan.
            failOnce += "/api/cabinet/loans"
        }
        await { snackbarAction != null }
        assertEquals("Не удалось загрузить займы", main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertEquals("Повторить", snackbarAction!!.text.toString())
        snackbarAction!!.performClick()
        await { fragment.list.adapter!!.itemCount == 1 }
    }

    @Test
    fun aBlockedCustomerIsOfferedHelpInsteadOfAReload() {
        val fragment = loans(LoansType.ACTIVE) {
            issued(10000.0)
            blacklisted = true
        }
        await { snackbarAction != null }
        // The number of calls to the loans path is taken once the snackbar is up. If it is
        // unchanged after the click, the action opened the help dialog and did not reload.
        val calls = server.calls["/api/cabinet/loans"]!!.get()
        snackbarAction!!.performClick()
        fragment.shown<HelpWithDebtDialogFragment>()
        assertEquals(calls, server.calls["/api/cabinet/loans"]!!.get())
    }
}
