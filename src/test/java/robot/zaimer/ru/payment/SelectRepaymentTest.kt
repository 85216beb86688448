package robot.zaimer.ru.payment

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.payment.payments.webview.PaymentWebFragment
import robot.zaimer.ru.payment.selectmethods.repayment.SelectRepaymentMethodFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Loan
import robot.zaimer.ru.server.Payment
import robot.zaimer.ru.signIn
import robot.zaimer.ru.waitFor

/**
 * The repayment amount screen, opened over the cabinet with the issued loan as the loan's hint
 * opens it: the sum typed or slid between the least payment and the debt, then the way to pay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class SelectRepaymentTest {

    private lateinit var server: LenderServer
    private lateinit var customer: LenderServer.Customer
    private lateinit var loan: Loan
    private lateinit var tab: RootLoansFragment
    private lateinit var main: robot.zaimer.ru.startscreen.MainActivity
    private val locale = Locale.getDefault()

    @Before
    fun start() {
        Locale.setDefault(Locale("ru", "RU"))
        server = LenderServer().start()
        pointAppAt(server)
        val token = server.addCustomer("79990000015")
        customer = server.customers[token]!!
        // 10 000 ₽ for five days at 0.8 % a day: the debt is 10 400 ₽, the least payment the 400 ₽ of percents
        loan = customer.cabinet.issued(10000.0, daysAgo = 5)
        signIn(token)
        main = launchApp().get()
        tab = (main.screen() as CabinetFragment).childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment
        waitFor { tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is ActiveLoanFragment }
    }

    @After
    fun stop() {
        server.stop()
        Locale.setDefault(locale)
    }

    /** Opens the screen with the loan as the server gives it, and waits for its ways to pay. */
    private fun openScreen(): SelectRepaymentMethodFragment {
        val dto = GlobalContext.get().get<CabinetApi>().loan(loan.id).execute().body()!!
        GlobalContext.get().get<ru.terrakok.cicerone.Router>().navigateTo(Screens.SelectRepaymentMethod(dto))
        waitFor { (main.screen() as? SelectRepaymentMethodFragment)?.view != null }
        val screen = main.screen() as SelectRepaymentMethodFragment
        waitFor { methods(screen).adapter!!.itemCount > 0 }
        methods(screen).apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        return screen
    }

    private fun methods(screen: SelectRepaymentMethodFragment) = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun sum(screen: SelectRepaymentMethodFragment) = screen.header.findViewById<EditText>(R.id.sumEditView)
    private fun slider(screen: SelectRepaymentMethodFragment) = screen.header.findViewById<SeekBar>(R.id.sumSeekBar)

    /** Clicks the way to pay titled [title]. */
    private fun choose(screen: SelectRepaymentMethodFragment, title: String) {
        val list = methods(screen)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textMethodTitle).text == title }.performClick()
    }

    /** Says yes in the dialog shown last. */
    private fun confirm() {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
    }

    /** Drags the slider's thumb from its start to [fraction] of its width, as a finger does. */
    private fun slide(bar: SeekBar, fraction: Float) {
        bar.measure(0, 0)
        bar.layout(0, 0, 1000, 60)
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to bar.paddingLeft.toFloat(), MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x)
            .forEach { (action, at) -> bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, 30f, 0)) }
    }

    @Test
    fun typesAndSlidesTheSumThenPaysFromTheBalanceAfterConfirming() {
        customer.profile.balance = 6000.0
        val screen = openScreen()
        val header = screen.header
        assertEquals("400 ₽", header.findViewById<TextView>(R.id.sumMin).text.toString())
        assertEquals("10 400 ₽", header.findViewById<TextView>(R.id.sumMax).text.toString())
        assertEquals(50, slider(screen).progress)
        assertEquals("На балансе: 6 000 ₽", screen.requireView().findViewById<TextView>(R.id.balanceInfoView).text.toString())
        assertEquals(listOf("С баланса", "Банковская карта"), (0..1).map {
            methods(screen).getChildAt(it).findViewById<TextView>(R.id.textMethodTitle).text.toString()
        })

        // typed: the slider follows, 200 ₽ a step above the least payment
        sum(screen).setText("3000")
        assertEquals(13, slider(screen).progress)
        // slid to the middle: the field follows
        slide(slider(screen), 0.5f)
        assertEquals(25, slider(screen).progress)
        assertEquals("5400,00", sum(screen).text.toString())

        // a part of the debt does not move the due date: warned, then asked before the balance pays
        choose(screen, "С баланса")
        confirm()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        confirm()
        waitFor { main.screen() is CabinetFragment }
        assertEquals(5400.0, loan.paid(), 0.001)
        assertEquals(600.0, customer.profile.balance, 0.001)
    }

    @Test
    fun equalLeastAndMostPaymentKeepTheSliderFullAndStill() {
        // paid down to 50 kopecks: the least payment is the whole debt
        loan.payments += Payment(java.time.LocalDate.now(), loan.debt() - 0.5)
        val screen = openScreen()
        assertEquals(50, slider(screen).progress)
        assertFalse(slider(screen).isEnabled)
        sum(screen).setText("0,5")
        assertEquals(50, slider(screen).progress)
        // a sum under the least payment is raised to it when the field is left
        sum(screen).setText("0,1")
        sum(screen).requestFocus()
        sum(screen).clearFocus()
        confirm()
        assertEquals("0,50", sum(screen).text.toString())
    }

    @Test
    fun aDecimalSumReadsTheSameWithEitherSeparatorInTheRussianLocale() {
        val screen = openScreen()
        sum(screen).setText("1500.50")
        assertEquals(1500.5f, screen.presenter.amount, 0.001f)
        sum(screen).setText("1500,505")
        assertEquals("1500,50", sum(screen).text.toString())
        assertEquals(1500.5f, screen.presenter.amount, 0.001f)
        // and the card page is opened for that sum
        choose(screen, "Банковская карта")
        confirm()
        waitFor { main.screen() is PaymentWebFragment }
        waitFor { customer.payment.orders.isNotEmpty() }
        assertEquals(1500.5, customer.payment.orders.values.single().amount, 0.001)
    }
}
