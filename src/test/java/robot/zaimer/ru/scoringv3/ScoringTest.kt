/*
 * Drives the scoring step end to end under Robolectric against an in-process lender server. Each
 * test first shapes the customer's scoring on the server with putIntoScoring, scoringOf and the
 * related helpers, then launches the app and waits for the screen that step leads to. Setup runs
 * in a fixed order: the app must point at the server before the customer is signed in and the app
 * launched. The cases cover the countdown and the fact carousel, approval into product choice,
 * declines into the cabinet, the data-collection gate, the blocked back press and cancelling a
 * failed additional loan from the scoring error.
 */
package robot.zaimer.ru.scoringv3

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.choiceproduct.ChoiceProductFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.addFailedAdditionalLoan
import robot.zaimer.ru.server.guestSettings
import robot.zaimer.ru.server.putIntoScoring
import robot.zaimer.ru.server.scoringOf
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.ui.infofragments.InfoFragmentScoringError
import robot.zaimer.ru.waitRunning

@RunWith(RobolectricTestRunner::class)
class ScoringTest {

    /**
     * A fresh server for each test, so customers, scorings and call counters are not shared
     * between tests.
     */
    private lateinit var server: LenderServer
    /**
     * Token of the one customer each test works on; every server helper below is keyed by it.
     */
    private lateinit var token: String

    @Before
    fun startServer() {
        // Order matters: the server must run before pointAppAt sends the app to it, and the
        // customer must exist on it before signIn uses the token.
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("+79001234567")
        signIn(token)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Reads a TextView's text as a plain String; if the id is not in the current layout, this
     * fails with a null pointer exception.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns only once the scoring screen is current, so callers can look up its views straight
     * away.
     */
    private fun launchScoring(): MainActivity {
        val main = launchApp().get()
        waitRunning { main.screen() is ScoringFragment }
        return main
    }

    @Test
    fun waitsWithTheTimerAndFactsThenTheApprovedApplicationGoesToTheProductChoice() {
        // With 60000 income asking 15000, the scoring approves, as the later move to product
        // choice shows.
        server.putIntoScoring(token, income = 60000, amount = 15000, name = "Анна")
        // 2.5 s of scoring is long enough to read the header and the timer, and short enough for
        // the test to see the scoring end.
        server.scoringOf(token).durationMillis = 2500
        val main = launchScoring()
        waitRunning { main.text(R.id.textHeader).startsWith("Анна") }
        // The timer shows seconds left: with 2500 ms it reads 1 to 3, depending on rounding and on
        // how soon the check runs. The isNotEmpty check keeps toLong from running on an empty text
        // before the first tick.
        waitRunning { main.text(R.id.timer).isNotEmpty() && main.text(R.id.timer).toLong() in 1..3 }
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        // Five facts; the wrap-around test below depends on this count.
        assertEquals(5, pager.adapter!!.itemCount)
        main.findViewById<Button>(R.id.buttonNext).performClick()
        // Next moves one page forward from the first fact, index 0, to index 1.
        assertEquals(1, pager.currentItem)
        // the time is up: the screen asks again and the scoring has ended
        waitRunning { main.screen() is ChoiceProductFragment }
    }

    @Test
    fun factsCarouselGoesBackAndWrapsAtBothEnds() {
        server.putIntoScoring(token)
        // A minute of scoring keeps the screen up for the whole test.
        server.scoringOf(token).durationMillis = 60_000
        val main = launchScoring()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        main.findViewById<Button>(R.id.buttonPrev).performClick()
        // Prev on the first fact wraps to the last one, index 4 of 5.
        assertEquals(4, pager.currentItem)
        main.findViewById<Button>(R.id.buttonPrev).performClick()
        assertEquals(3, pager.currentItem)
        repeat(2) { main.findViewById<Button>(R.id.buttonNext).performClick() }
        // From index 3, two Next taps go 3 to 4, then wrap to 0.
        assertEquals(0, pager.currentItem)
        // a tap on the dot shown goes one fact back, as does the view's previous page
        (main.screen() as ScoringFragment).onPreviousPage()
        // From index 0 the call wraps back to 4, just as Prev did.
        assertEquals(4, pager.currentItem)
    }

    /** The decline: the declined application stands in the cabinet, whose loans tab shows it. */
    private fun MainActivity.waitForTheDecline() = waitRunning {
        (screen() as? robot.zaimer.ru.cabinet.CabinetFragment)?.childFragmentManager?.fragments
            ?.filterIsInstance<robot.zaimer.ru.cabinet.loans.root.RootLoansFragment>()?.singleOrNull()
            ?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer) is
            robot.zaimer.ru.cabinet.loans.decline.declinewithouturl.LoanDeclinedWithoutUrlFragment
    }

    @Test
    fun scoringThatDeclinesOpensTheDecline() {
        // Income 20000 for 15000 is the case this test expects to be declined.
        server.putIntoScoring(token, income = 20000, amount = 15000)
        // long enough that a cold start still shows the scoring before it ends
        server.scoringOf(token).durationMillis = 3000
        val main = launchScoring()
        // Waits on the server side until the scoring time, counted from its start, has run out.
        waitRunning { server.scoringOf(token).finished(server.scoringOf(token).scoringStartedAt) }
        // The server's own verdict for its default amount must be a decline, so the screen checked
        // next follows from it.
        assertFalse(server.scoringOf(token).approved(server.guestSettings.defaultAmount))
        main.waitForTheDecline()
        // The decline blocks new applications until 30 days from today, as recorded in the
        // customer's cabinet.
        assertEquals(java.time.LocalDate.now().plusDays(30), server.customers[token]!!.cabinet.declinedUntil())
    }

    @Test
    fun aCustomerRegisteringWithAnIncomeBelowTwiceTheCalculatorsStartIsDeclined() {
        // registering in the app, past the passport, the address and the location: the app asked no amount
        server.customers.getValue(token).run {
            // These fields leave the customer unregistered but past the passport step, with
            // address and location set, so the app opens on the income form.
            registered = false; registration.confirmed = true; registration.passport = mapOf("series" to "4510", "number" to "123456")
            registrationData.registrationAddress = JsonObject(); registrationData.location = JsonObject()
        }
        val main = launchApp().get()
        // The income form is ready once its employment spinner holds its five types.
        waitRunning { main.findViewById<Spinner>(R.id.spinnerEmploymentTypes)?.adapter?.count == 5 }
        main.findViewById<Spinner>(R.id.spinnerEmploymentTypes).setSelection(1)
        // An income of 15000 is below twice the starting amount of 10000, that is 20000, which
        // sets up the decline.
        main.findViewById<EditText>(R.id.editTextIncomeAmount).setText("15000")
        main.findViewById<CheckBox>(R.id.agreementCheckbox).isChecked = true
        main.findViewById<Button>(R.id.continueButton).performClick()
        // identification by SNILS and its code starts the scoring
        fun snils() = main.findViewById<RecyclerView>(R.id.recyclerView)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { it.findViewById<TextView>(R.id.title)?.text == "СНИЛС и код из СМС" }
        // The SNILS row is found by its title among the list's laid-out children, so this waits
        // until that row is bound.
        waitRunning { snils() != null }
        snils()!!.findViewById<View>(R.id.snilsConsent).performClick()
        // The SNILS button is awaited as enabled after the consent tap, before it is tapped.
        waitRunning { snils()?.findViewById<View>(R.id.snilsButton)?.isEnabled == true }
        snils()!!.findViewById<View>(R.id.snilsButton).performClick()
        waitRunning { main.findViewById<EditText>(R.id.snilsNumber) != null }
        main.findViewById<EditText>(R.id.snilsNumber).setText("11223344595")
        main.findViewById<Button>(R.id.checkSnilsButton).performClick()
        waitRunning { main.findViewById<EditText>(R.id.smsCodeEditText) != null }
        // The server keeps the SMS codes it sent in the scoring's outbox; the latest one is typed
        // back.
        main.findViewById<EditText>(R.id.smsCodeEditText).setText(server.scoringOf(token).outbox.last())
        main.findViewById<Button>(R.id.confirmButton).performClick()
        // 10 000 ₽ asks twice that income: 15 000 ₽ is declined
        main.waitForTheDecline()
        // The one loan recorded carries the calculator's starting amount, 10000, because the
        // customer was never asked for an amount.
        assertEquals(10000.0, server.customers[token]!!.cabinet.loans.single().amount, 0.0)
    }

    @Test
    fun dataCollectionResultIsHandedOnAndTheScoringStarts() {
        // collectData makes the scoring wait for device data collection before it may start.
        server.putIntoScoring(token, collectData = true)
        val main = launchScoring()
        val scoring = main.screen() as ScoringFragment
        // Waits until the presenter reports that collection is in progress.
        waitRunning { scoring.dataCollectPresenter.collecting }
        // While data is being collected, Next stays disabled and the server records no scoring
        // start.
        assertFalse(main.findViewById<Button>(R.id.buttonNext).isEnabled)
        assertEquals(null, server.scoringOf(token).scoringStartedAt)
        // the data-collection dialog's result
        scoring.childFragmentManager.setFragmentResult("DataCollectResultKeys.requestKey", bundleOf())
        // An empty result bundle is enough for the app to report the data as collected to the
        // server.
        waitRunning { server.scoringOf(token).dataCollected }
        assertTrue(main.findViewById<Button>(R.id.buttonNext).isEnabled)
        waitRunning { main.screen() is ChoiceProductFragment }
    }

    @Test
    fun backIsKeptOnTheScoringScreen() {
        server.putIntoScoring(token)
        // A minute of scoring keeps the screen in the scoring state when back is pressed.
        server.scoringOf(token).durationMillis = 60_000
        val main = launchScoring()
        // Back is consumed: the activity does not finish and the scoring screen stays current.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertTrue(main.screen() is ScoringFragment)
    }

    @Test
    fun failedAdditionalLoanIsCancelledFromTheScoringError() {
        // The failed additional loan makes the scoring open the error screen with a visible cancel
        // button.
        server.addFailedAdditionalLoan(token)
        server.putIntoScoring(token, income = 20000, amount = 15000)
        val main = launchScoring()
        waitRunning { main.screen() is InfoFragmentScoringError }
        val cancel = main.findViewById<Button>(R.id.buttonCancelLoan)
        assertEquals(android.view.View.VISIBLE, cancel.visibility)
        // Milestone count before the tap. Launching has already made calls, so only an increase
        // shows that the app reloaded.
        val before = server.calls["/api/milestone"]!!.get()
        cancel.performClick()
        // Cancelling clears the additional loan on the server, and the app then asks for the
        // current step again.
        waitRunning { !server.scoringOf(token).additionalLoan }
        waitRunning { server.calls["/api/milestone"]!!.get() > before }
    }
}
