/*
 * Drives the signing screens of an approved application against an in-process LenderServer, in the
 * Russian locale so texts and number formats match the assertions. start seeds one signed-in
 * customer whose application is at the SigningOffer step, with a saved card. A test may replace
 * the application before launch, and the step it sets decides which signing fragment appears.
 * Helpers wait for a screen to be shown and lay lists out so their rows exist. The tests then
 * click through and read both the views and the server's NewLoanState; one stops the server
 * mid-way to see how a failed save is reported.
 */
package robot.zaimer.ru.cabinet.loans.newloan

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.shawnlin.numberpicker.NumberPicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.creditofferandsigning.CreditOfferAndSigningFragment
import robot.zaimer.ru.cabinet.loans.newloan.services.AdditionalServicesRecyclerFragment
import robot.zaimer.ru.cabinet.loans.newloan.services.webview.AdditionalServicesWebFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.SigningAgreementsFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.SigningOfferFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.sms.SigningSmsFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.solvency.SolvencyRatingFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.NewLoanState
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.server.signing
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** Signing the offer from its milestones: amounts, the calculator, agreements, add-on services, solvency, the SMS. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class SigningOfferTest {

    private lateinit var server: LenderServer
    private lateinit var state: NewLoanState

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        val token = server.addCustomer("79990000003")
        state = server.customers[token]!!.newLoan
        // The step tells the server where the application stands, so the app opens on
        // SigningOfferFragment.
        state.application = NewLoanState.Application(amount = 10000, term = 14).apply { step = "SigningOffer" }
        server.customers[token]!!.profile.cards += SavedCard(1, "427655******4242", "VISA")
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    /**
     * Text of a TextView by id; the fragment's view must already exist.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** The list laid out anew, so its rows show the adapter's items. */
    private fun Fragment.list(id: Int) = requireView().findViewById<RecyclerView>(id).apply { itemAnimator = null; measure(0, 0); layout(0, 0, 1080, 3000) }

    /**
     * Waits until the current screen is a T with a view and returns it; reified T makes the
     * is-check real at run time, and the cast throws if the screen changed in between.
     */
    private inline fun <reified T : Fragment> MainActivity.opened(): T {
        waitFor { (screen() as? T)?.view != null }
        return screen() as T
    }

    /**
     * Returns whatever screen is current once its loan header has text, without checking its type;
     * the tests assert the type themselves.
     */
    private fun MainActivity.openSigning(): Fragment {
        val signing = screen()!!
        waitFor { signing.view?.findViewById<TextView>(R.id.tvLoanHeader)?.text?.isNotEmpty() == true }
        return signing
    }

    @Test
    fun theOfferShowsAmountAndTermInTheirPlacesAndIsSignedBySms() {
        val main = launchApp().get()
        val signing = main.openSigning()
        assertTrue(signing is SigningOfferFragment)
        assertEquals("10 000 ₽ на 14 дней", signing.text(R.id.tvLoanHeader))
        assertEquals("Подписание договора", signing.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        // 0.8% a day for 14 days, with the life insurance the offer comes with
        assertEquals("12 110 ₽", signing.text(R.id.tvLoanReturnValue))
        // The 12 110 ₽ above is 10 000 ₽ + 1 120 ₽ of interest (0.8 % × 14 days) + 990 ₽ for the
        // included service.
        assertEquals("1 120 ₽", signing.text(R.id.tvLoanDetailsPercentValue))
        assertEquals("990 ₽", signing.text(R.id.tvLoanDetailsAdditionalServiceValue))
        assertEquals("Банковская карта, VISA •• 4242", signing.text(R.id.tvLoanIssueMethodValue))
        // On this step the amount and term are fixed, so the calculator button is hidden.
        assertEquals(View.GONE, signing.requireView().findViewById<View>(R.id.btnChangeAmountAndPeriod).visibility)

        signing.requireView().findViewById<Button>(R.id.btnLoanSign).performClick()
        val sms = main.opened<SigningSmsFragment>()
        // Signing sends one SMS code.
        assertEquals(1, state.outbox.size)
        assertEquals("Получить 10 000 ₽", sms.text(R.id.confirmButton))
    }

    @Test
    fun theCalculatorChangesAmountAndTermAndTheSplitIsExplained() {
        // 25 000 ₽ comes as two loans, hence the toolbar's first of two and the button that
        // explains the split.
        state.application = NewLoanState.Application(amount = 25000, term = 14).apply { step = "CreditOfferAndSigning" }
        val main = launchApp().get()
        val signing = main.openSigning()
        assertTrue(signing is CreditOfferAndSigningFragment)
        assertEquals("Заём 1 из 2", signing.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        signing.requireView().findViewById<View>(R.id.imgLoanDividedLoansInfo).performClick()
        // The explanation is a fragment tagged MultiLoanInfoDialog in some fragment's child
        // manager, so the children of every fragment are searched.
        waitFor { main.supportFragmentManager.fragments.any { f -> f.childFragmentManager.findFragmentByTag("MultiLoanInfoDialog") != null } }

        signing.requireView().findViewById<View>(R.id.btnChangeAmountAndPeriod).performClick()
        val calculator = signing.requireView().findViewById<View>(R.id.customCalculator)
        assertEquals(View.VISIBLE, calculator.visibility)
        // the pickers step by 1 000 ₽ from 2 000 ₽ and by a day from 7 days
        calculator.findViewById<NumberPicker>(R.id.customCalculatorAmountPicker).value = 3
        // Index 3 of each picker: 2 000 + 3 × 1 000 = 5 000 ₽ and 7 + 3 = 10 days.
        calculator.findViewById<NumberPicker>(R.id.customCalculatorTermPicker).value = 3
        calculator.findViewById<Button>(R.id.customCalculatorContinue).performClick()
        waitFor { signing.text(R.id.tvLoanHeader) == "5 000 ₽ на 10 дней" }
        assertEquals(5000, state.application!!.amount)
        assertEquals(10, state.application!!.term)
        // Continuing saves to the server and hides the calculator again.
        assertEquals(View.GONE, calculator.visibility)
    }

    @Test
    fun agreementsAreReviewedAndTheirAcceptanceComesBack() {
        val main = launchApp().get()
        val signing = main.openSigning()
        val agreement = signing.requireView().findViewById<CheckBox>(R.id.cbLoanAgreementCheckbox)
        // The agreement box starts ticked on the offer.
        assertTrue(agreement.isChecked)
        // the agreement's title in the sentence is a link
        val sentence = signing.requireView().findViewById<TextView>(R.id.tvLoanAgreementCheckbox)
        (sentence.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java).single().onClick(sentence) }
        // The sentence's only ClickableSpan opens the agreements list.
        val agreements = main.opened<SigningAgreementsFragment>()
        // list lays the RecyclerView out at 1080 × 3000 with no item animator, so three rows exist
        // as children to count and click.
        waitFor { agreements.list(R.id.recyclerView).childCount == 3 }
        val all = agreements.requireView().findViewById<CheckBox>(R.id.agreeAllCheckbox)
        assertFalse(all.isChecked)
        all.performClick()
        val list = agreements.list(R.id.recyclerView)
        assertTrue((0 until 3).all { list.getChildAt(it).findViewById<CheckBox>(R.id.documentCheckBox).isChecked })
        // one that counts is declined: the offer's box clears
        list.getChildAt(0).findViewById<CheckBox>(R.id.documentCheckBox).performClick()
        // Unticking one document clears the select-all box.
        assertFalse(all.isChecked)
        // true: the agreements screen handles back itself and carries the declined state back to
        // the offer.
        assertEquals(true, agreements.onBackPressed())
        waitFor { (main.screen() as? SigningOfferFragment)?.view?.findViewById<CheckBox>(R.id.cbLoanAgreementCheckbox)?.isChecked == false }
        // The decline reaches the server: the application is no longer accepted.
        assertFalse(state.application!!.accepted)

        // signing waits for the agreement
        main.screen()!!.requireView().findViewById<Button>(R.id.btnLoanSign).performClick()
        // Nothing is sent while the agreement box is clear.
        assertTrue(state.outbox.isEmpty())
    }

    @Test
    fun addOnServicesAreDroppedAndTheirPageOpens() {
        val main = launchApp().get()
        val signing = main.openSigning()
        signing.requireView().findViewById<View>(R.id.tvLoanDetailsAdditionalDetail).performClick()
        val services = main.opened<AdditionalServicesRecyclerFragment>()
        // Two services are listed, with the first switched on at 990 ₽.
        waitFor { services.list(R.id.rvServices).childCount == 2 }
        val list = services.list(R.id.rvServices)
        assertEquals("990 ₽", services.text(R.id.addServiceTotalSum))
        list.getChildAt(1).findViewById<SwitchCompat>(R.id.serviceSwitch).performClick()
        // Switching the second on adds its 490 ₽: 990 + 490 = 1 480 ₽. Switching the first off
        // then leaves 490 ₽.
        assertEquals("1 480 ₽", services.text(R.id.addServiceTotalSum))
        list.getChildAt(0).findViewById<SwitchCompat>(R.id.serviceSwitch).performClick()
        assertEquals("490 ₽", services.text(R.id.addServiceTotalSum))

        services.list(R.id.rvServices).getChildAt(1).findViewById<View>(R.id.serviceMore).performClick()
        val page = main.opened<AdditionalServicesWebFragment>()
        assertEquals("Телемедицина", page.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        // Popping the back stack leaves the web page for the services list.
        main.supportFragmentManager.popBackStackImmediate()

        val back = main.opened<AdditionalServicesRecyclerFragment>()
        // false: the services screen does not consume back, and afterwards the server holds only
        // doctor.
        assertEquals(false, back.onBackPressed())
        waitFor { state.application!!.services == setOf("doctor") }
        main.supportFragmentManager.popBackStackImmediate()
        val again = main.opened<SigningOfferFragment>()
        waitFor { again.text(R.id.tvLoanDetailsAdditionalServiceValue) == "490 ₽" }
        // Back on the offer: 10 000 + 1 120 + 490 = 11 610 ₽ to return.
        assertEquals("11 610 ₽", again.text(R.id.tvLoanReturnValue))
    }

    @Test
    fun servicesThatCouldNotBeSavedAreToldAndStayAsTheyWere() {
        val main = launchApp().get()
        main.openSigning().requireView().findViewById<View>(R.id.tvLoanDetailsAdditionalDetail).performClick()
        val services = main.opened<AdditionalServicesRecyclerFragment>()
        waitFor { services.list(R.id.rvServices).childCount == 2 }
        services.list(R.id.rvServices).getChildAt(0).findViewById<SwitchCompat>(R.id.serviceSwitch).performClick()
        // With the server stopped, saving on back cannot reach it. The app shows the no-connection
        // toast, and the in-memory record keeps insurance switched on.
        server.stop()
        services.onBackPressed()
        waitFor { ShadowToast.getTextOfLatestToast() == "Нет соединения с сервером" }
        assertEquals(setOf("insurance"), state.application!!.services)
    }

    @Test
    fun anOfferWithoutItsPriceTableIsShown() {
        // The default signing route is replaced by one returning the same signing data without its
        // percents table; the screen still shows the header and 12 110 ₽.
        server.http.removeContext("/api/newloan/signing")
        server.route("/api/newloan/signing") { exchange ->
            server.reply(exchange, 200, state.signing(state.application!!).apply { remove("percents") })
        }
        val signing = launchApp().get().openSigning()
        assertEquals("10 000 ₽ на 14 дней", signing.text(R.id.tvLoanHeader))
        assertEquals("12 110 ₽", signing.text(R.id.tvLoanReturnValue))
    }

    @Test
    fun theSolvencyRatingIsRequestedAndShown() {
        // the customer works for hire and owes on an installment issued four days ago: 12 000 ₽ and 0.2 % for 5 days;
        // its 14 016 ₽ fall in 6 payments over 84 days, 5 005,71 ₽ a month
        server.customers.values.single().run {
            registrationData.finance = com.google.gson.JsonObject().apply { addProperty("employmentType", 1) }
            // An installment of 12 000 ₽ in 6 payments over 84 days, issued 4 days ago.
            installment.issue(cabinet, 12000.0, 6, daysAgo = 4, term = 84)
        }
        val main = launchApp().get()
        val signing = main.openSigning()
        signing.requireView().findViewById<View>(R.id.tvLoanSolvencyRating).performClick()
        val rating = main.opened<SolvencyRatingFragment>()
        waitFor { rating.text(R.id.bankruptStatus).isNotEmpty() }
        assertEquals("Не проверялись", rating.text(R.id.bankruptStatus))
        assertEquals("Да", rating.text(R.id.hasMonthlyPayments))
        // 14 016 ₽ / 84 days × 30 = 5 005,71 ₽, shown with the comma decimal and no thousands
        // space.
        assertEquals("5005,71 ₽", rating.text(R.id.monthPayments))
        assertEquals("Работаю по найму", rating.text(R.id.incomeSource))
        // 12 000 ₽ plus 96 ₽ accrued, at 24 ₽ a day (0.2 % of 12 000 ₽).
        assertEquals("12096,00 ₽", rating.text(R.id.outstanding))
        // Sending runs the bankruptcy check: the status turns from not checked to not found, and
        // the application records that it was checked.
        rating.requireView().findViewById<Button>(R.id.sendButton).performClick()
        waitFor { rating.text(R.id.bankruptStatus) == "Не найдены" }
        assertTrue(state.application!!.bankruptcyChecked)
    }
}
