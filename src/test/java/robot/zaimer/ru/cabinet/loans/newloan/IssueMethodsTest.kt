package robot.zaimer.ru.cabinet.loans.newloan

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.pdl.PdlCreditOfferFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.IssueMethodsFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.bank.BankIssueFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.issue.ChangeIssueMethodFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.SigningOfferFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.NewLoanState
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.signIn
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
        state.application = NewLoanState.Application(amount = 10000, term = 14)
        server.customers[token]!!.profile.cards += SavedCard(1, "427655******4242", "VISA")
        signIn(token)
    }

    @After
    fun stop() = server.stop()

    private fun RecyclerView.row(title: String): View {
        // laid out anew on each try: a list filled after the first layout shows only the rows that fit the window
        waitFor { measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).any { getChildAt(it).findViewById<TextView>(R.id.textMethodTitle).text == title } }
        return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.textMethodTitle).text == title }
    }

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { itemAnimator = null; measure(0, 0); layout(0, 0, 1080, 4000) }

    @Test
    fun theOffersMethodChangesToAWalletAndAWrongNumberIsRefused() {
        val main = launchApp().get()
        val offer = main.screen() as PdlCreditOfferFragment
        waitFor { offer.requireView().findViewById<TextView>(R.id.textIssueMethodTitle).text == "VISA •• 4242" }
        offer.requireView().findViewById<View>(R.id.viewIssueMethodContainer).performClick()
        waitFor { (main.screen() as? ChangeIssueMethodFragment)?.view != null }
        val methods = main.screen() as ChangeIssueMethodFragment

        // the wallet expands with its field; a short number is refused under the field
        methods.list().row("QIWI Кошелёк").findViewById<View>(R.id.methodHeader).performClick()
        waitFor { methods.list().row("QIWI Кошелёк").findViewById<View>(R.id.editMethodValue).visibility == View.VISIBLE }
        methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).setText("7999")
        methods.list().row("QIWI Кошелёк").findViewById<Button>(R.id.buttonChooseMethod).performClick()
        waitFor { methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).error != null }
        assertEquals("Номер кошелька — 11 цифр, начиная с 7", methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).error.toString())
        assertEquals("card" to "VISA •• 4242", state.issueMethodOf(state.application!!))

        methods.list().row("QIWI Кошелёк").findViewById<EditText>(R.id.editMethodValue).setText("79990000002")
        methods.list().row("QIWI Кошелёк").findViewById<Button>(R.id.buttonChooseMethod).performClick()
        waitFor { main.screen() is PdlCreditOfferFragment }
        assertEquals("wallet" to "QIWI +79990000002", state.application!!.issueMethod)
        val back = main.screen() as PdlCreditOfferFragment
        waitFor { back.view?.findViewById<TextView>(R.id.textIssueMethodTitle)?.text == "QIWI +79990000002" }
    }

    @Test
    fun aCustomerWithNoCardIsAskedToAddOne() {
        server.customers.values.single().profile.cards.clear()
        state.application!!.step = "ChoosingObtainingMethod"
        val main = launchApp().get()
        val list = main.screen() as IssueMethodsFragment
        list.list().row("Банковская карта").performClick()
        waitFor { list.childFragmentManager.fragments.any { it is finance.robo.android.core.ui.SimpleYesNoDialog } }
    }

    @Test
    fun bankDetailsAreCheckedBySavedAndTheOfferGoesToSigning() {
        state.application = NewLoanState.Application(amount = 20000, term = 14).apply { step = "ChoosingObtainingMethod" }
        val main = launchApp().get()
        val list = main.screen() as IssueMethodsFragment
        // a wallet is closed above its limit; the bank transfer opens its form
        waitFor { list.list().row("ЮMoney").alpha < 1f }
        list.list().row("Перевод на банковский счёт").performClick()
        waitFor { (main.screen() as? BankIssueFragment)?.view != null }
        val bank = main.screen() as BankIssueFragment
        waitFor { bank.requireView().findViewById<TextView>(R.id.loanSum).text == "20 000 ₽" }
        assertEquals("на 14 дней", bank.requireView().findViewById<TextView>(R.id.loanPeriod).text.toString())

        // empty fields are refused one by one
        bank.requireView().findViewById<EditText>(R.id.bankName).setText("Тест-Банк")
        bank.requireView().findViewById<Button>(R.id.button2).performClick()
        waitFor { bank.requireView().findViewById<EditText>(R.id.bik).error != null }
        assertEquals("БИК — 9 цифр", bank.requireView().findViewById<EditText>(R.id.bik).error.toString())
        assertEquals("Счёт — 20 цифр", bank.requireView().findViewById<EditText>(R.id.ls).error.toString())
        assertEquals(null, bank.requireView().findViewById<EditText>(R.id.bankName).error)
        assertTrue(state.application!!.details.isEmpty())

        bank.requireView().findViewById<EditText>(R.id.bik).setText("044525225")
        bank.requireView().findViewById<EditText>(R.id.ls).setText("40817810000000000001")
        bank.requireView().findViewById<EditText>(R.id.beneficiaryAccount).setText("40817810000000000002")
        bank.requireView().findViewById<Button>(R.id.button2).performClick()
        waitFor { main.screen() is SigningOfferFragment }
        assertEquals("044525225", state.application!!.details["bank"]!!["bik"])
        assertEquals("SigningOffer", state.application!!.step)
    }
}
