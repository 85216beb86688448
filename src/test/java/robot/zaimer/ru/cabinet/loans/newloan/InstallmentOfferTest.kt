/*
 * Walks one installment offer from start to finish against a local LenderServer: changing the
 * amount, reading the payment schedule, applying a promo code, signing by SMS and checking the
 * installment shown in the cabinet. start() seeds a 20 000 installment application over 84 days
 * and one saved card, and signs in. After that, the single test launches MainActivity straight
 * onto InstallmentCreditOfferFragment. Every step polls with waitFor because server replies reach
 * the screens asynchronously. The server's NewLoanState records what the app sent, such as the
 * changed amount and the SMS codes.
 */
package robot.zaimer.ru.cabinet.loans.newloan

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.installment.InstallmentCreditOfferFragment
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.installment.InstallmentScheduleDetailsBottomSheet
import robot.zaimer.ru.cabinet.loans.newloan.promo.PromoCodeDialogFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.SuccessSigningLoanOfferFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.sms.SigningSmsFragment
import robot.zaimer.ru.installmentflow.active.InstallmentActiveFragment
import robot.zaimer.ru.installmentflow.details.InstallmentDetailsFragment
import robot.zaimer.ru.installmentflow.schedule.InstallmentScheduleFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.loansTabScreen
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.NewLoanState
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.signIn
import robot.zaimer.ru.ui.InstallmentCalculatorWithNotice
import robot.zaimer.ru.waitFor

/** The installment offer from its milestone: a new amount, the payment schedule, a promo code, signing, the issued details. */
@RunWith(RobolectricTestRunner::class)
class InstallmentOfferTest {

    private lateinit var server: LenderServer
    private lateinit var state: NewLoanState

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        val token = server.addCustomer("79990000002")
        state = server.customers[token]!!.newLoan
        // The 84-day term gives the six payments checked throughout: 84 / 14 = 6, one every 14
        // days.
        state.application = NewLoanState.Application(amount = 20000, term = 84, product = "INSTALLMENT")
        server.customers[token]!!.profile.cards += SavedCard(1, "427655******4242", "VISA")
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun installmentOfferShowsItsScheduleTakesAPromoCodeAndIsSignedAsOffered() {
        val main = launchApp().get()
        val offer = main.screen() as InstallmentCreditOfferFragment
        // Reads a TextView of the offer's current view by id, as a string.
        fun text(id: Int) = offer.requireView().findViewById<TextView>(id).text.toString()
        waitFor { text(R.id.textIssuanceAmount).isNotEmpty() }
        assertEquals("Одобрено: 20 000 ₽, платежей: 6", text(R.id.textApprovedAmount))
        // The return sum here is 1.168 times the amount: 20 000 × 1.168 = 23 360, and later 12 000
        // × 1.168 = 14 016.
        assertEquals("23 360 ₽", text(R.id.textReturnAmountValue))
        assertTrue(text(R.id.textCreditRate).endsWith("% в день"))

        offer.requireView().findViewById<TextView>(R.id.textIssuanceAmount).performClick()
        val calculator = offer.requireView().findViewById<InstallmentCalculatorWithNotice>(R.id.customCalculator)
        // The new amount reaches the server only when buttonApply is clicked, and the server's
        // application then holds 12 000.
        calculator.setAmount(12000)
        calculator.findViewById<Button>(R.id.buttonApply).performClick()
        waitFor { text(R.id.textIssuanceAmount) == "12 000 ₽" }
        assertEquals(12000, state.application!!.amount)
        assertEquals("14 016 ₽", text(R.id.textReturnAmountValue))

        // the schedule: six payments of a sixth of the return sum
        offer.requireView().findViewById<TextView>(R.id.textPaymentsSchedule).performClick()
        // The sheet is a child of the offer fragment. The wait also requires its view, so the
        // requireView calls that follow succeed.
        waitFor { offer.childFragmentManager.fragments.any { it is InstallmentScheduleDetailsBottomSheet && it.view != null } }
        val sheet = offer.childFragmentManager.fragments.first { it is InstallmentScheduleDetailsBottomSheet }
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // 14 016 split over six payments is 2 336 each.
        waitFor { rows.adapter!!.itemCount == 6 }
        val adapter = rows.adapter as com.microsoft.clarity.mn.a0
        // The first row's holder is created and bound directly through the adapter instead of by
        // laying the list out, so its text can be read at once.
        val row = adapter.createViewHolder(rows, 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals("2 336 ₽", row.amount.text.toString())
        sheet.requireView().findViewById<android.view.View>(R.id.imageClose).performClick()

        // the promo code takes 10 % off the interest: 13 814,40 ₽ in six payments of 2 302,40 ₽
        offer.requireView().findViewById<TextView>(R.id.textPromoCode).performClick()
        // Unlike the schedule sheet, the promo dialog is added to the activity's fragment manager.
        waitFor { main.supportFragmentManager.fragments.any { it is PromoCodeDialogFragment && it.view != null } }
        val promo = main.supportFragmentManager.fragments.first { it is PromoCodeDialogFragment }.requireView()
        promo.findViewById<EditText>(R.id.promoCode).setText("robot10")
        promo.findViewById<Button>(R.id.activatePromoCodeButton).performClick()
        // The interest is 14 016 − 12 000 = 2 016, and 10 % of it is 201,60. So 14 016 − 201,60 =
        // 13 814,40, which divided by six is 2 302,40.
        waitFor { text(R.id.textReturnAmountValue) == "13 814,40 ₽" }
        assertEquals("Промокод применён", offer.requireView().findViewById<robot.zaimer.ru.ui.NoticeView>(R.id.viewPromoCodeApplied).title)

        val sign = offer.requireView().findViewById<Button>(R.id.buttonSignBySms)
        // The agreements list must hold its three items before the check, and signing stays
        // disabled until the all-agreements box is ticked.
        waitFor { offer.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        assertFalse(sign.isEnabled)
        offer.requireView().findViewById<CheckBox>(R.id.checkBoxAllAgreements).performClick()
        assertTrue(sign.isEnabled)
        sign.performClick()
        waitFor { main.screen() is SigningSmsFragment }
        // Exactly one SMS code has been sent by the time the SMS screen shows, and the test types
        // the last code from that outbox.
        assertEquals(1, state.outbox.size)

        // signed: the cabinet's installment keeps the offer's six payments of 2 302,40 ₽, every 14 days
        main.findViewById<EditText>(R.id.smsCodeEditText).setText(state.outbox.last())
        main.findViewById<Button>(R.id.confirmButton).performClick()
        waitFor { (main.screen() as? SuccessSigningLoanOfferFragment)?.view != null }
        // The first child of the success screen's button container leads on to the cabinet.
        main.screen()!!.requireView().findViewById<android.view.ViewGroup>(R.id.containerButton).getChildAt(0).performClick()
        // A lambda, so each call looks up the loans tab again and yields null until the tab holds
        // the installment screen.
        val active = { main.loansTabScreen() as? InstallmentActiveFragment }
        waitFor { active()?.view?.findViewById<TextView>(R.id.textPaymentAmountValue)?.text?.isNotEmpty() == true }
        val cabinet = active()!!.requireView()
        assertEquals("2 302,40", cabinet.findViewById<TextView>(R.id.textPaymentAmountValue).text.toString())
        // The next payment falls 14 days from today, in dd.MM.yyyy form, and the info text ends
        // with that date.
        val next = java.time.LocalDate.now().plusDays(14).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        assertTrue(cabinet.findViewById<TextView>(R.id.textInfo).text.endsWith(next))
        cabinet.findViewById<TextView>(R.id.textPaymentSchedule).performClick()
        waitFor { active()!!.childFragmentManager.fragments.any { it is InstallmentScheduleFragment && it.view != null } }
        val schedule = active()!!.childFragmentManager.fragments.first { it is InstallmentScheduleFragment }
        assertEquals(6, schedule.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // its details: the six payments span 84 days, three months
        cabinet.findViewById<TextView>(R.id.textDetails).performClick()
        // The 84-day span is shown as three months.
        waitFor { (main.loansTabScreen() as? InstallmentDetailsFragment)?.view?.findViewById<TextView>(R.id.textPeriod)?.text?.toString() == "3 месяца" }
    }
}
