/*
 * Exercises how the loan money is received, against a local LenderServer whose NewLoanState
 * records the method and details the app sends. start() seeds a 10 000, 14-day application and one
 * saved card. A test either opens the loaded offer and switches its method through
 * ChangeIssueMethodFragment, or sets the application's step to ChoosingObtainingMethod so the app
 * opens on IssueMethodsFragment. The list() and row() helpers lay a RecyclerView out by hand and
 * find a method row by its title. Every interaction is followed by a waitFor on the screen or
 * server state it should change.
 */
package robot.zaimer.ru.cabinet.loans.newloan

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.bankcards.flow.CardsListFragment
import finance.robo.android.core.ui.SimpleYesNoDialog
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import robot.zaimer.ru.R
import robot.zaimer.ru.bankcardsv3.add.AddCardFragmentV3
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.pdl.PdlCreditOfferFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.IssueMethodsFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.bank.BankIssueFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.card.RuBankCardsFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.issue.ChangeIssueMethodFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.SigningOfferFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.NewLoanState
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** How the money is received: the offer's method change, and the older list with the payout details forms. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class IssueMethodsTest {

    private lateinit var server: LenderServer
    private lateinit var state: NewLoanState

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        val token = server.addCustomer("79990000002")
        state = server.customers[token]!!.newLoan
        // Tests that need another application or no card change this state before calling
        // launchApp.
        state.application = NewLoanState.Application(amount = 10000, term = 14)
        server.customers[token]!!.profile.cards += SavedCard(1, "427655******4242", "VISA")
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns the first laid-out child whose title equals title, and fails inside waitFor if no
     * such row appears in time.
     */
    private fun RecyclerView.row(title: String): View {
        // laid out anew on each try: a list filled after the first layout shows only the rows that fit the window
        waitFor { measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).any { getChildAt(it).findViewById<TextView>(R.id.textMethodTitle).text == title } }
        // The children are searched again after the wait, since only laid-out rows are children.
        // measure(0, 0) passes unspecified specs, and the 4000 height gives room for every method
        // row.
        return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.textMethodTitle).text == title }
    }

    /**
     * With itemAnimator set to null, changes such as an expanding row are applied without
     * animation. The list is then measured and laid out at the same size row() uses.
     */
    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { itemAnimator = null; measure(0, 0); layout(0, 0, 1080, 4000) }

    /** The offer, once it is loaded and shows the method [shown]: its method row opens the change of method. */
    private fun MainActivity.changeTheOffersMethod(shown: String): ChangeIssueMethodFragment {
        val offer = screen() as PdlCreditOfferFragment
        val row = offer.requireView().findViewById<View>(R.id.viewIssueMethodContainer)
        waitFor { row.hasOnClickListeners() && offer.requireView().findViewById<TextView>(R.id.textIssueMethodTitle).text == shown }
        row.performClick()
        waitFor { (screen() as? ChangeIssueMethodFragment)?.view != null }
        return screen() as ChangeIssueMethodFragment
    }

    @Test
    fun theOffersMethodChangesToAWalletAndAWrongNumberIsRefused() {
        val main = launchApp().get()
        // With the saved card from start(), the offer's method reads as that card.
        val methods = main.changeTheOffersMethod("VISA •• 4242")

        // the wallet expands with its field; a short number is refused under the field
        methods.list().row("QIWI Кошелёк").findViewById<View>(R.id.methodHeader).performClick()
        waitFor { methods.list().row("QIWI Кошелёк").findViewById<View>(R.id.editMethodValue).visibility == View.VISIBLE }
        methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).setText("7999")
        methods.list().row("QIWI Кошелёк").findViewById<Button>(R.id.buttonChooseMethod).performClick()
        // "7999" has four digits. The refusal shows as the field's error, and the server's method
        // stays the card.
        waitFor { methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).error != null }
        assertEquals("Номер кошелька — 11 цифр, начиная с 7", methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).error.toString())
        assertEquals("card" to "VISA •• 4242", state.issueMethodOf(state.application!!))

        // Eleven digits starting with 7 pass. The choice is saved on the server, and the app
        // returns to the offer, which shows it.
        methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).setText("79990000002")
        methods.list().row("QIWI Кошелёк").findViewById<Button>(R.id.buttonChooseMethod).performClick()
        waitFor { main.screen() is PdlCreditOfferFragment }
        assertEquals("wallet" to "QIWI +79990000002", state.application!!.issueMethod)
        val back = main.screen() as PdlCreditOfferFragment
        waitFor { back.view?.findViewById<TextView>(R.id.textIssueMethodTitle)?.text == "QIWI +79990000002" }
    }

    @Test
    fun aCustomerWithNoCardIsToldToAddOneWhenChangingTheOffersMethodToTheCard() {
        // Clearing the only saved card makes the offer show its placeholder title, and choosing
        // the card then ends in a toast.
        server.customers.values.single().profile.cards.clear()
        val methods = launchApp().get().changeTheOffersMethod("Выберите способ получения")
        methods.list().row("Банковская карта").findViewById<View>(R.id.methodHeader).performClick()
        waitFor { methods.list().row("Банковская карта").findViewById<View>(R.id.buttonChooseMethod).visibility == View.VISIBLE }
        methods.list().row("Банковская карта").findViewById<Button>(R.id.buttonChooseMethod).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Добавьте карту" }
    }

    @Test
    fun aCustomerWithNoCardIsAskedToAddOneAndTheListTakesTheCardAdded() {
        server.customers.values.single().profile.cards.clear()
        // This step makes the launched app open on the method list instead of the offer.
        state.application!!.step = "ChoosingObtainingMethod"
        val main = launchApp().get()
        val list = main.screen() as IssueMethodsFragment
        list.list().row("Банковская карта").performClick()
        waitFor { list.childFragmentManager.fragments.any { it is SimpleYesNoDialog } }
        // The yes/no dialog is a child of the list fragment, and single fails if there is more
        // than one.
        val ask = (list.childFragmentManager.fragments.single { it is SimpleYesNoDialog } as SimpleYesNoDialog).requireDialog() as AlertDialog
        assertEquals("Чтобы получить деньги на карту, добавьте её", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the cards flow: its add row opens the acquirer's page, where the customer adds a card
        waitFor { (main.screen() as? RuBankCardsFragment)?.childFragmentManager?.findFragmentById(R.id.fragmentContainer) is CardsListFragment }
        val cards = main.screen() as RuBankCardsFragment
        // Position 0 of the cards list is the row that opens the add-card page.
        waitFor { cards.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!.list().findViewHolderForAdapterPosition(0) != null }
        cards.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { (cards.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? AddCardFragmentV3)?.view != null }
        val webView = cards.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById<WebView>(R.id.custom_webview)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        // The page URL carries the order after "order=". The test posts it with a test card to the
        // server's cards/submit itself, in place of the web page.
        val form = FormBody.Builder().add("order", shadowOf(webView).lastLoadedUrl.substringAfter("order="))
            .add("card", "4242424242424242").add("expiry", "12/39").build()
        // OkHttp follows redirects, so the response's request URL is where the submission finally
        // lands.
        val endUrl = OkHttpClient().newCall(Request.Builder().url("${server.baseUrl}cards/submit").post(form).build()).execute().use { it.request().url().toString() }
        // Reporting that URL as a page start to the WebView's client is what lets the app see the
        // card as added and leave the page.
        shadowOf(webView).webViewClient.onPageStarted(webView, endUrl, null)

        // back on the list, which takes the card, and the loan goes on with it
        waitFor { (main.screen() as? IssueMethodsFragment)?.view != null }
        val again = main.screen() as IssueMethodsFragment
        // The card row's subtitle shows the new card once the list has reloaded.
        waitFor { again.list().row("Банковская карта").findViewById<TextView>(R.id.textMethodSubtitle).text == "VISA •• 4242" }
        again.list().row("Банковская карта").performClick()
        waitFor { main.screen() is SigningOfferFragment }
        assertEquals("card" to "VISA •• 4242", state.application!!.issueMethod)
    }

    @Test
    fun bankDetailsAreCheckedBySavedAndTheOfferGoesToSigning() {
        // Replaces the application from start() with a 20 000 one that opens on the method list.
        state.application = NewLoanState.Application(amount = 20000, term = 14).apply { step = "ChoosingObtainingMethod" }
        val main = launchApp().get()
        val list = main.screen() as IssueMethodsFragment
        // a wallet is closed above its limit; the bank transfer opens its form
        waitFor { list.list().row("ЮMoney").alpha < 1f }
        list.list().row("Перевод на банковский счёт").performClick()
        waitFor { (main.screen() as? BankIssueFragment)?.view != null }
        val bank = main.screen() as BankIssueFragment
        // The form shows the application's sum and, on the next line, its term.
        waitFor { bank.requireView().findViewById<TextView>(R.id.loanSum).text == "20 000 ₽" }
        assertEquals("на 14 дней", bank.requireView().findViewById<TextView>(R.id.loanPeriod).text.toString())

        // empty fields are refused one by one
        bank.requireView().findViewById<EditText>(R.id.bankName).setText("Тест-Банк")
        // With only the bank name filled, the BIK and account fields get errors, the bank name
        // gets none, and no details reach the server.
        bank.requireView().findViewById<Button>(R.id.button2).performClick()
        waitFor { bank.requireView().findViewById<EditText>(R.id.bik).error != null }
        assertEquals("БИК — 9 цифр", bank.requireView().findViewById<EditText>(R.id.bik).error.toString())
        assertEquals("Счёт — 20 цифр", bank.requireView().findViewById<EditText>(R.id.ls).error.toString())
        assertEquals(null, bank.requireView().findViewById<EditText>(R.id.bankName).error)
        assertTrue(state.application!!.details.isEmpty())

        // Nine digits for the BIK and twenty for each account, matching the lengths in the error
        // texts.
        bank.requireView().findViewById<EditText>(R.id.bik).setText("044525225")
        bank.requireView().findViewById<EditText>(R.id.ls).setText("40817810000000000001")
        bank.requireView().findViewById<EditText>(R.id.beneficiaryAccount).setText("40817810000000000002")
        bank.requireView().findViewById<Button>(R.id.button2).performClick()
        waitFor { main.screen() is SigningOfferFragment }
        // The details are stored under the "bank" key, and the server moves the application's step
        // on to SigningOffer.
        assertEquals("044525225", state.application!!.details["bank"]!!["bik"])
        assertEquals("SigningOffer", state.application!!.step)
    }
}
