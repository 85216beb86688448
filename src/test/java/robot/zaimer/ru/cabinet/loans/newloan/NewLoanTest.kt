/*
 * Reaches the new-loan calculator by pressing back on a loaded PDL offer and choosing the neutral
 * button of the dialog that follows. It then checks the limit notice, device data collection, and
 * the credit rate and limit reached screens. start() seeds a 10 000, 14-day application and sets
 * upgrades to 1. openCalculator() cancels that application on the way, so each test meets a
 * calculator with no application on the server. Server values such as collectData and upgrades
 * steer which screen the buttons lead to.
 */
package robot.zaimer.ru.cabinet.loans.newloan

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import finance.robo.android.calculator.ui.CalculatorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.limit.CreditRateFragment
import robot.zaimer.ru.cabinet.limit.LimitReachedFragment
import robot.zaimer.ru.collectdata.ZaymerDataCollectFragment
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.pdl.PdlCreditOfferFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.NewLoanState
import robot.zaimer.ru.server.scoringOf
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** The new loan calculator, reached by the cancel dialog's new order: limits, notices, a new application. */
@RunWith(RobolectricTestRunner::class)
class NewLoanTest {

    private lateinit var server: LenderServer
    private lateinit var state: NewLoanState
    private lateinit var token: String

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("79990000001")
        state = server.customers[token]!!.newLoan
        state.application = NewLoanState.Application(amount = 10000, term = 14)
        // The limit test compares this count of one with a later count of four.
        server.customers[token]!!.cabinet.upgrades = 1
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    /** The calculator, opened by the new order of the offer's cancel dialog. */
    private fun openCalculator(main: MainActivity): NewLoanFragment {
        val offer = main.screen() as PdlCreditOfferFragment
        waitFor { offer.requireView().findViewById<TextView>(R.id.textIssuanceAmount).text.isNotEmpty() }
        // Back on the loaded offer raises a dialog, and its neutral button is the one that leads
        // to the calculator.
        offer.onBackPressed()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitFor { main.screen() is NewLoanFragment }
        return main.screen() as NewLoanFragment
    }

    @Test
    fun newOrderOpensTheCalculatorWhichCreatesTheApplicationWithinTheLimit() {
        val main = launchApp().get()
        val screen = openCalculator(main)
        // The cancellation is recorded and the application removed before any new one is made.
        assertEquals(1, state.cancelled.size)
        assertNull(state.application)

        val calculator = screen.requireView().findViewById<CalculatorView>(R.id.layoutCalculatorView)
        val button = screen.requireView().findViewById<Button>(R.id.buttonAction)
        val notice = screen.requireView().findViewById<View>(R.id.viewNotice)
        // Both checks must hold in the same pass, so the button label and the calculator are known
        // to be loaded together.
        waitFor { button.text.toString() == "Продолжить" && calculator.getResult().a == 15000 }
        assertEquals("0.8%", screen.requireView().findViewById<TextView>(R.id.dailyPercent).text.toString())
        assertEquals(View.GONE, notice.visibility)

        // above the limit: the upgrade is offered instead
        calculator.setAmount(20000)
        assertEquals(View.VISIBLE, notice.visibility)
        assertEquals("Повысить лимит", button.text.toString())

        calculator.setAmount(12000)
        calculator.setPeriod(20)
        assertEquals(View.GONE, notice.visibility)
        // With 12 000 over 20 days within the limit, the button creates an application with
        // exactly those values.
        button.performClick()
        waitFor { main.screen() is PdlCreditOfferFragment }
        assertEquals(12000, state.application!!.amount)
        assertEquals(20, state.application!!.term)
    }

    @Test
    fun whereTheLenderWantsTheDeviceDataItsCollectionComesBeforeTheApplication() {
        // The customer's scoring asks for device data, so the button leads to the collection
        // screen before any application exists.
        server.scoringOf(token).collectData = true
        val main = launchApp().get()
        val screen = openCalculator(main)
        val calculator = screen.requireView().findViewById<CalculatorView>(R.id.layoutCalculatorView)
        waitFor { calculator.getResult().a == 15000 }
        calculator.setAmount(8000)
        calculator.setPeriod(10)
        screen.requireView().findViewById<Button>(R.id.buttonAction).performClick()
        waitFor { main.screen() is ZaymerDataCollectFragment }
        assertNull(state.application)
        // refused: the lender is told, and the application goes on for what was chosen
        main.screen()!!.requireView().findViewById<Button>(R.id.negativeButton).performClick()
        waitFor { main.screen() is PdlCreditOfferFragment }
        assertTrue(server.scoringOf(token).dataCollected)
        assertEquals(8000, state.application!!.amount)
        assertEquals(10, state.application!!.term)
    }

    @Test
    fun wantMoreOpensTheLimitIncreaseOrTheLimitReachedOnceTheLimitCannotGrow() {
        val main = launchApp().get()
        // the button gets its listener with the conditions
        val loaded = { (main.screen() as? NewLoanFragment)?.view?.findViewById<CalculatorView>(R.id.layoutCalculatorView)?.getResult()?.a == 15000 }
        openCalculator(main)
        waitFor(loaded)
        main.screen()!!.requireView().findViewById<View>(R.id.getMaxLimitButton).performClick()
        // no loan yet: the limit that an accepted upgrade raised is shown
        waitFor { (main.screen() as? CreditRateFragment)?.view?.findViewById<TextView>(R.id.value1)?.text.toString() == "15 000 ₽" }
        main.onBackPressed()
        waitFor(loaded)
        // four upgrades accepted: the credit rate's limit is its highest
        server.customers.getValue(token).cabinet.upgrades = 4
        main.screen()!!.requireView().findViewById<View>(R.id.getMaxLimitButton).performClick()
        waitFor { main.screen() is LimitReachedFragment }
    }
}
