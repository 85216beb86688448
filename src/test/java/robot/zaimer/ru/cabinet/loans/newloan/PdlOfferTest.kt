/*
 * Drives the PDL credit offer screen from start to finish against an in-process LenderServer. Each
 * test starts a fresh server and seeds one signed-in customer with a 10 000 ₽, 14-day application
 * and one saved card. It then acts on the UI through views found by id and reads the server's
 * NewLoanState directly. One assertion can therefore check both what the screen shows and what the
 * server recorded. openOffer launches the app only after start has seeded the server, and stop
 * shuts the server down after every test.
 */
package robot.zaimer.ru.cabinet.loans.newloan

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import loaninfo.LoanInfoItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.info.LoanInfoFragment
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.pdl.PdlCreditOfferFragment
import robot.zaimer.ru.cabinet.loans.newloan.promo.PromoCodeDialogFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.sms.SigningSmsFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.NewLoanState
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.ui.CalculatorWithNotice
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** The PDL credit offer from its milestone: recalculation, promo code, agreements, signing by SMS, cancel. */
@RunWith(RobolectricTestRunner::class)
class PdlOfferTest {

    /**
     * Built in start and stopped in stop, so no customer, application or loan carries over from
     * one test to the next.
     */
    private lateinit var server: LenderServer
    /**
     * The customer's new-loan record held by the server itself: tests set it before launch and
     * read it after UI actions to see what the app sent.
     */
    private lateinit var state: NewLoanState

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        val token = server.addCustomer("79990000001")
        // The !! fails the setup at once if addCustomer did not register the token it returned.
        state = server.customers[token]!!.newLoan
        // The amounts below trace from this: 10 000 ₽ at 0.8 % a day is 80 ₽ × 14 days = 1 120 ₽
        // of interest.
        state.application = NewLoanState.Application(amount = 10000, term = 14)
        // One saved card, so the issued loan has a card to name in the first test's assertion.
        server.customers[token]!!.profile.cards += SavedCard(1, "427655******4242", "VISA")
        // Signing in comes last, once the customer, application and card exist on the server.
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    /**
     * Launches the app and returns it with the offer fragment, which must be the current screen;
     * the cast throws if the app opened on anything else. The wait on the issuance amount lets
     * callers read amounts right away.
     */
    private fun openOffer(): Pair<MainActivity, PdlCreditOfferFragment> {
        val main = launchApp().get()
        val offer = main.screen() as PdlCreditOfferFragment
        waitFor { offer.text(R.id.textIssuanceAmount).isNotEmpty() }
        return main to offer
    }

    /** The error a field shows, in its input layout. */
    private fun EditText.shownError() = ((parent?.parent as? com.google.android.material.textfield.TextInputLayout)?.error ?: error)?.toString()

    /**
     * Text of a TextView found by id; requireView throws if the fragment has no view yet, so call
     * it only on a shown screen.
     */
    private fun androidx.fragment.app.Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun offerIsRecalculatedAndSignedBySms() {
        val (main, offer) = openOffer()
        assertEquals("10 000 ₽", offer.text(R.id.textIssuanceAmount))
        assertEquals("Одобрено: 10 000 ₽", offer.text(R.id.textApprovedAmount))
        // 10 000 ₽ plus the 1 120 ₽ of interest for 14 days.
        assertEquals("11 120 ₽", offer.text(R.id.textReturnAmount))

        // a new amount and term in the calculator
        offer.requireView().findViewById<TextView>(R.id.textIssuanceAmount).performClick()
        // The click on the issuance amount is what reveals the calculator, which is checked
        // visible before it is driven.
        val calculator = offer.requireView().findViewById<CalculatorWithNotice>(R.id.customCalculator)
        assertEquals(View.VISIBLE, calculator.visibility)
        calculator.setAmount(5000)
        calculator.setPeriod(10)
        calculator.findViewById<Button>(R.id.buttonApply).performClick()
        // Once the offer shows the recalculated amount, the server's application must hold the new
        // amount and term.
        waitFor { offer.text(R.id.textIssuanceAmount) == "5 000 ₽" }
        assertEquals(5000, state.application!!.amount)
        assertEquals(10, state.application!!.term)
        // 5 000 ₽ at 0.8 % a day is 40 ₽ × 10 days = 400 ₽ of interest.
        assertEquals("5 400 ₽", offer.text(R.id.textReturnAmount))

        // signing waits for the agreements
        val sign = offer.requireView().findViewById<Button>(R.id.buttonSignBySms)
        val documents = offer.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // All three agreement documents must be listed before the button is checked: it stays
        // disabled until the all-agreements box is ticked.
        waitFor { documents.adapter!!.itemCount == 3 }
        assertFalse(sign.isEnabled)
        offer.requireView().findViewById<CheckBox>(R.id.checkBoxAllAgreements).performClick()
        assertTrue(sign.isEnabled)
        sign.performClick()
        waitFor { main.screen() is SigningSmsFragment }
        val sms = main.screen() as SigningSmsFragment
        // Signing made the server send exactly one SMS code; the outbox's last entry is the code
        // to type.
        assertEquals(1, state.outbox.size)
        waitFor { sms.view != null }
        assertEquals("Получить 5 000 ₽", sms.text(R.id.confirmButton))

        // a wrong code is refused, the right one issues the loan
        val code = sms.requireView().findViewById<EditText>(R.id.smsCodeEditText)
        // Picks a code that cannot be the one sent: 2222 when the SMS held 1111, otherwise 1111.
        // The first confirmation therefore always fails.
        code.setText(if (state.outbox.last() == "1111") "2222" else "1111")
        sms.requireView().findViewById<Button>(R.id.confirmButton).performClick()
        // shownError reads the error from the surrounding TextInputLayout when there is one, else
        // from the EditText itself; null means no error is shown yet.
        waitFor { code.shownError() != null }
        assertEquals("Неверный код", code.shownError())
        val loans = server.customers.values.single().cabinet.loans
        // A refused code must not issue a loan.
        assertTrue(loans.isEmpty())
        code.setText(state.outbox.last())
        sms.requireView().findViewById<Button>(R.id.confirmButton).performClick()
        // the loan is issued in the cabinet with its amount, term, rate and card
        waitFor { loans.size == 1 }
        // Amount, term, rate, card and status are compared as one list, so a failure shows every
        // field at once; 0.8 is the daily rate in percent.
        assertEquals(listOf(5000.0, 10, 0.8, "VISA •• 4242", "ISSUED"), loans[0].run { listOf(amount, term, rate, card, status) })
        // Issuing the loan clears the pending application on the server.
        assertNull(state.application)
        waitFor { main.screen() is robot.zaimer.ru.cabinet.loans.newloan.signing.SuccessSigningLoanOfferFragment }
    }

    @Test
    fun theRecommendedTermKeepsTheSumToReturnWithinTheApprovedAmount() {
        // Approved 10 000 ₽ against 9 000 ₽ asked. For the asked 20 days, or even 14, the return
        // would exceed the approved sum: 9 000 + 72 × 14 = 10 008 ₽. Only 13 days stay within it.
        state.application = NewLoanState.Application(amount = 9000, term = 20).apply { approved = 10000 }
        val (_, offer) = openOffer()
        val notice = offer.requireView().findViewById<robot.zaimer.ru.ui.NoticeView>(R.id.viewRecommendedCreditTime)
        // The notice appears only once the offer is computed, hence the wait before its message is
        // read.
        waitFor { notice.visibility == View.VISIBLE }
        // 72 ₽ of interest a day: 13 days keep the 9 000 ₽ and the interest within 10 000 ₽
        assertTrue(notice.message.toString().startsWith("Выгоднее взять заём на 13 "))
    }

    @Test
    fun promoCodeRecalculatesTheOfferAndTheSignedLoanAndAWrongOneShowsTheError() {
        val (main, offer) = openOffer()
        offer.requireView().findViewById<TextView>(R.id.textPromoCode).performClick()
        // The promo dialog is its own fragment in the activity's manager, so the test waits until
        // one exists with a view before looking up its fields.
        waitFor { main.supportFragmentManager.fragments.any { it is PromoCodeDialogFragment && it.view != null } }
        val dialog = main.supportFragmentManager.fragments.first { it is PromoCodeDialogFragment } as PromoCodeDialogFragment
        val field = dialog.requireView().findViewById<EditText>(R.id.promoCode)
        val activate = dialog.requireView().findViewById<Button>(R.id.activatePromoCodeButton)

        field.setText("NOSUCH")
        activate.performClick()
        waitFor { field.shownError() != null }
        assertEquals("Такого промокода нет", field.shownError())
        // An unknown code must leave the application's discount at 0.
        assertEquals(0, state.application!!.discount)

        field.setText("robot50")
        activate.performClick()
        waitFor { !dialog.isAdded }
        // A discount of 50 halves the 0.8 % daily rate to 0.4 %: 10 000 × 0.004 × 14 = 560 ₽,
        // hence 10 560 ₽ to return.
        assertEquals(50, state.application!!.discount)
        waitFor { offer.text(R.id.textReturnAmount) == "10 560 ₽" }
        assertEquals(View.VISIBLE, offer.requireView().findViewById<View>(R.id.viewPromoCodeApplied).visibility)
        assertEquals("Промокод применён", offer.requireView().findViewById<robot.zaimer.ru.ui.NoticeView>(R.id.viewPromoCodeApplied).title)
        // Once a code is applied, the promo-code link is hidden and the applied notice takes its
        // place.
        assertEquals(View.GONE, offer.requireView().findViewById<View>(R.id.textPromoCode).visibility)

        // signed, the loan costs what its offer said: half the interest, 0.4 % a day
        waitFor { offer.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        offer.requireView().findViewById<CheckBox>(R.id.checkBoxAllAgreements).performClick()
        offer.requireView().findViewById<Button>(R.id.buttonSignBySms).performClick()
        waitFor { (main.screen() as? SigningSmsFragment)?.view != null }
        main.findViewById<EditText>(R.id.smsCodeEditText).setText(state.outbox.last())
        main.findViewById<Button>(R.id.confirmButton).performClick()
        waitFor { main.screen() is robot.zaimer.ru.cabinet.loans.newloan.signing.SuccessSigningLoanOfferFragment }
        // single fails if signing issued no loan or more than one.
        val loan = server.customers.values.single().cabinet.loans.single()
        assertEquals(0.4, loan.rate, 0.0)
        // Opens the loan's info screen through the Koin Router and returns the values of its first
        // two groups. The screen shown before navigating is remembered, so the wait accepts only a
        // different LoanInfoFragment. A second call therefore never reads the screen the first one
        // opened.
        fun debtNowAndOnTheDueDate(): List<String?> {
            val shown = main.screen()
            GlobalContext.get().get<Router>().navigateTo(Screens.LoanInfo(loan.id))
            waitFor { (main.screen()?.takeIf { it !== shown } as? LoanInfoFragment)?.view?.findViewById<ExpandableListView>(R.id.infoListView)?.expandableListAdapter != null }
            val info = main.screen()!!.requireView().findViewById<ExpandableListView>(R.id.infoListView).expandableListAdapter
            // Groups 0 and 1 must be LoanInfoItem or the cast throws.
            return (0..1).map { (info.getGroup(it) as LoanInfoItem).value }
        }
        // nothing accrued on the day of issue; on the due date it is the offer's sum to return
        assertEquals(listOf("10 000 ₽", "10 560 ₽"), debtNowAndOnTheDueDate())
        // a payment beyond the interest so far comes off the loan, and the due date's interest is still owed
        loan.payments += robot.zaimer.ru.server.Payment(java.time.LocalDate.now(), 1000.0)
        // The 1 000 ₽ paid today exceeds the 0 ₽ accrued so far, so all of it comes off the
        // principal: 9 000 ₽ now, and 9 000 + 560 = 9 560 ₽ on the due date.
        assertEquals(listOf("9 000 ₽", "9 560 ₽"), debtNowAndOnTheDueDate())
    }

    @Test
    fun backOnTheOfferCancelsTheApplicationThroughTheDialog() {
        val (_, offer) = openOffer()
        // true means the fragment consumed the back press and shows its own confirmation instead
        // of leaving.
        assertEquals(true, offer.onBackPressed())
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Отменить заявку на заём?", (dialog.findViewById<TextView>(android.R.id.message)).text.toString())
        // The positive button confirms: the server records one cancellation and drops the
        // application.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { state.cancelled.size == 1 }
        assertNull(state.application)
    }
}
