/*
 * Robolectric tests of the prolongation screens, run against a local LenderServer whose customer
 * state each test sets up and later reads back. open() creates the customer and issues a 10 000
 * loan four days old. It then sets the balance, the commission flag and the discount, signs in,
 * launches the app and waits for the loans tab's first screen. Last, it fetches the loan DTO
 * through CabinetApi and navigates to the standard or the commission screen. The tests then drive
 * the screen's method list, days slider and dialogs, and check what the server recorded:
 * prolongations, orders, balance, discounts and call counts. Screens are found as the activity's
 * current screen, not inside the tab.
 */
package robot.zaimer.ru.payment

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.detail.LoanDetailsFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.payment.payments.webview.PaymentWebFragment
import robot.zaimer.ru.payment.selectmethods.prolongation.comission.SelectCommissionProlongationMethodFragment
import robot.zaimer.ru.payment.selectmethods.prolongation.standard.SelectStandardProlongationMethodFragment
import robot.zaimer.ru.payment.selectmethods.prolongation.standard.webview.ProlongationActivationWebFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Loan
import robot.zaimer.ru.signIn
import robot.zaimer.ru.ui.ParameterView
import robot.zaimer.ru.waitFor

/** The older prolongation screens: the standard period, the commission days slider with its confirmation, the discount. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class SelectProlongationTest {

    private lateinit var server: LenderServer
    /**
     * Only open() sets customer, loan, tab and main, so every test must call it before touching
     * any of them.
     */
    private lateinit var customer: LenderServer.Customer
    private lateinit var loan: Loan
    private lateinit var tab: RootLoansFragment
    private lateinit var main: robot.zaimer.ru.startscreen.MainActivity

    @Before
    fun startServer() {
        // Setup only starts the server. Each test builds its own customer through open(), because
        // the options differ from test to test.
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Opens the prolongation screen of a 10 000 ₽ loan at 0.8 % a day over the cabinet, as the loan's hint does, with [balance] on
     * the customer's balance; by [commission] the days are chosen, and with [discount] the loan keeps one.
     */
    private inline fun <reified T : Fragment> open(commission: Boolean, balance: Double = 0.0, discount: Boolean = false): T {
        val token = server.addCustomer("79990000031")
        customer = server.customers[token]!!
        loan = customer.cabinet.issued(10000.0, daysAgo = 4)
        customer.profile.balance = balance
        // The same flag puts the loan into the server's commission set and, below, picks the
        // commission screen, so the server and the screen agree.
        if (commission) customer.prolongationSelect.commission += loan.id
        // A 500 discount kept on the loan, which the discount test expects the standard screen to
        // warn about.
        if (discount) customer.payment.discounts[loan.id] = 500.0
        signIn(token)
        main = launchApp().get()
        val cabinet = main.screen() as CabinetFragment
        tab = cabinet.childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment
        // the tab's own first screen comes as a new root: open the prolongation only after it
        waitFor { tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is ActiveLoanFragment }
        // The loan DTO is fetched synchronously through the API client from Koin, so the screen
        // receives the loan as the server now describes it. body()!! fails the test on an empty
        // body.
        val dto = GlobalContext.get().get<CabinetApi>().loan(loan.id).execute().body()!!
        // Navigation goes through the app-wide router, so shown() looks for the result as the
        // activity's current screen.
        GlobalContext.get().get<ru.terrakok.cicerone.Router>().navigateTo(
            if (commission) Screens.SelectCommissionProlongationMethod(dto) else Screens.SelectStandardProlongationMethod(dto)
        )
        // shown() infers T from this function's return type, so the caller's type argument is also
        // the class that is waited for.
        return shown()
    }

    private inline fun <reified T : Fragment> shown(): T {
        // Waiting for a view, not just for the fragment, lets callers read its views at once. as?
        // keeps the poll going while another screen is current.
        waitFor { (main.screen() as? T)?.view != null }
        return main.screen() as T
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** The row of the method titled [title], once the list shows it. */
    private fun Fragment.method(title: String): View {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // row() scans only the children that are laid out, and returns null when no title matches.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.textMethodTitle).text == title }
        // Each poll measures the list and lays it out in a 1000 by 4000 box, because under
        // Robolectric rows exist only after a layout pass. The list may still be loading, so this
        // repeats until the title appears.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 4000); row() != null }
        return row()!!
    }

    /**
     * Expected dates are today plus the given days, formatted by the app's AmountFormatter, so
     * they match what the screen prints.
     */
    private fun date(days: Int) = formatting.AmountFormatter.formatDate(
        java.util.Calendar.getInstance().apply { add(java.util.Calendar.DATE, days) }.time
    )

    @Test
    fun theStandardProlongationShowsItsPeriodAndCostAndTheCardPaysIt() {
        val screen = open<SelectStandardProlongationMethodFragment>(commission = false)
        // The standard screen shows a fixed 15 days. At 0.8 % a day, 10 000 over 15 days gives 10
        // 000 × 0.008 × 15 = 1 200.
        assertEquals("15 дней", screen.text(R.id.periodValue))
        assertEquals("1 200 ₽", screen.text(R.id.costValue))
        assertEquals(date(15), screen.text(R.id.nextDateValue))

        screen.method("Банковская карта").performClick()
        shown<PaymentWebFragment>()
        // Choosing the card creates the prolongation on the server before any payment, with 15
        // days and waiting for payment.
        val prolongation = customer.payment.prolongations[loan.id]!!
        assertEquals(15, prolongation.days)
        assertEquals("WAITING_FOR_PAYMENT", prolongation.status)
        // The order is created asynchronously, so the test waits for a PROLONG order of 1200.
        waitFor { customer.payment.orders.values.any { it.type == "PROLONG" && it.amount == 1200.0 } }
    }

    @Test
    fun theDaysSliderShowsTheCostOfEachDayCountAndAboveTheBalanceNoMethodCanBeChosen() {
        val screen = open<SelectCommissionProlongationMethodFragment>(commission = true, balance = 1000.0)
        val slider = screen.requireView().findViewById<SeekBar>(R.id.daysSeekBar)
        // From 5 to 30 days, one step a day, starting at the longest
        assertEquals(25, slider.max)
        // At the longest period, 30 days cost 30 × 80 = 2 400, where 80 is 0.8 % of 10 000.
        assertEquals("30", screen.text(R.id.daysValue))
        assertEquals("2 400 ₽", screen.text(R.id.costValue))
        assertEquals(date(30), screen.text(R.id.backDateValue))

        // 13 days cost 1 040 ₽, more than the 1 000 ₽ on the balance: choosing a way to pay does nothing
        slider.progress = 8
        // Progress 8 maps to 5 + 8 = 13 days.
        assertEquals("13", screen.text(R.id.daysValue))
        assertEquals("1 040 ₽", screen.text(R.id.costValue))
        screen.method("С баланса").performClick()
        // Idling the main looper runs any work the click posted, so no dialog at this point means
        // none was shown.
        ShadowLooper.idleMainLooper()
        assertEquals(null, ShadowDialog.getLatestDialog())

        // Progress 0 is the shortest period: 5 days at 80 a day, which is 400.
        slider.progress = 0
        assertEquals("5", screen.text(R.id.daysValue))
        assertEquals("400 ₽", screen.text(R.id.costValue))
        assertEquals(date(5), screen.text(R.id.backDateValue))
        screen.method("С баланса").performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Продлить заём за 400 ₽?", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun confirmingACommissionProlongationWithItsOfferPaysItAndMovesTheDueDateToTheOneShown() {
        val screen = open<SelectCommissionProlongationMethodFragment>(commission = true, balance = 5000.0)
        // Progress 5 means 5 + 5 = 10 days, which at 80 a day is the 800 the dialog asks for.
        screen.requireView().findViewById<SeekBar>(R.id.daysSeekBar).progress = 5
        // The due date the screen promises is kept so it can be compared with the loan details
        // after payment.
        val promised = screen.text(R.id.backDateValue)
        screen.method("С баланса").performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Продлить заём за 800 ₽?", dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())

        // The offer's row closes the dialog and opens the offer for the 10 days
        val offer = dialog.findViewById<TextView>(R.id.title)!!
        assertEquals("Оферта на продление займа", offer.text.toString())
        offer.performClick()
        // The offer is opened as a view intent. peekNextStartedActivity leaves it in the queue.
        waitFor { shadowOf(screen.requireActivity()).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertFalse(dialog.isShowing)
        // The offer file's name carries the loan id and the days, so it shows that the 10-day
        // choice reached the document.
        val file = java.io.File(screen.requireContext().cacheDir, "documents/prolongation-offer-${loan.id}-10.pdf")
        assertTrue(file.readText().contains("продлевается на 10 дн. за 800.0 руб."))
        // Opening the offer alone creates no prolongation on the server.
        assertTrue(customer.payment.prolongations.isEmpty())

        screen.method("С баланса").performClick()
        // The earlier instance is excluded, so only a newly shown dialog ends the wait.
        waitFor { ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog()?.isShowing == true }
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val activation = shown<ProlongationActivationWebFragment>()
        // 5 000 on the balance minus the 800 commission leaves 4 200.
        assertEquals(4200.0, customer.profile.balance, 0.001)
        assertEquals("WAITING_FOR_ACTIVATE", customer.payment.prolongations[loan.id]!!.status)
        // the page's script goes back to the cabinet it was opened over, whose loans tab reloads into a new screen
        val before = tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer)
        // The bridge method is called directly, in the way the page's script would call it.
        activation.JsBridge().goToCabinet()
        waitFor { main.screen() is CabinetFragment }
        // the loan's details give the due date the screen promised: asked on the reloaded screen until its loan is there
        fun due() = (tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as? LoanDetailsFragment)
            ?.view?.findViewById<ParameterView>(R.id.viewBackDate)?.textValue?.toString()
        // Each poll taps the details link only on a new ActiveLoanFragment. due() stays null until
        // LoanDetailsFragment shows its back date, so a tap made before the loan loads is
        // repeated.
        waitFor {
            (tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as? ActiveLoanFragment)?.takeIf { it !== before }
                ?.view?.findViewById<View>(R.id.textDetails)?.performClick()
            !due().isNullOrEmpty()
        }
        // The due date after payment must equal the date the screen promised before it.
        assertEquals(promised, due())
    }

    @Test
    fun aCommissionProlongationLeftUnpaidByCardIsSignedAnewWithTheDaysNowChosen() {
        open<SelectCommissionProlongationMethodFragment>(commission = true, balance = 5000.0)
        // Two rounds, 10 days and then 5, each create a card order, and the later choice must be
        // the one kept.
        for (days in listOf(10, 5)) {
            val screen = shown<SelectCommissionProlongationMethodFragment>()
            // Progress is the day count minus the slider's 5-day minimum.
            screen.requireView().findViewById<SeekBar>(R.id.daysSeekBar).progress = days - 5
            val before = ShadowDialog.getLatestDialog()
            screen.method("Банковская карта").performClick()
            waitFor { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shown<PaymentWebFragment>()
            // Each round's order costs days × 80, which is 800 in the first round and 400 in the
            // second.
            waitFor { customer.payment.orders.values.any { it.type == "PROLONG" && it.amount == days * 80.0 } }
            // the card page is left unpaid: back to the days
            GlobalContext.get().get<ru.terrakok.cicerone.Router>().exit()
        }
        // The server's prolongation ends with the 5 days chosen in the second round.
        assertEquals(5, customer.payment.prolongations[loan.id]!!.days)
    }

    @Test
    fun theDiscountWarningGivesTheDiscountUpOnTheServerAndTheScreenGoesOn() {
        val screen = open<SelectStandardProlongationMethodFragment>(commission = false, discount = true)
        // The warning is a dialog fragment tagged in the screen's child manager. Idling afterwards
        // lets its dialog show before it is read.
        waitFor { screen.childFragmentManager.findFragmentByTag("ProlongationCancelDiscountDialog") != null }
        ShadowLooper.idleMainLooper()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("При продлении займа скидка 500 ₽ будет отменена. Продолжить?", warning.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The call count is taken before confirming, so a reload shows up as a higher count.
        val loads = server.calls["/api/payments/prolongation-methods"]!!.get()
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The callback reloads the methods
        waitFor { server.calls["/api/payments/prolongation-methods"]!!.get() > loads }
        // Confirming removes the loan's discount on the server.
        assertTrue(customer.payment.discounts.isEmpty())
        assertFalse(warning.isShowing)

        // After the warning is accepted, the card method still opens the payment page.
        screen.method("Банковская карта").performClick()
        shown<PaymentWebFragment>()
    }
}
