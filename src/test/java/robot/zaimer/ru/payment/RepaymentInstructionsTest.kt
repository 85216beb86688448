/*
 * Robolectric tests that start a local LenderServer, sign in a customer with one loan issued four
 * days ago, launch the app and then push each repayment-instruction screen onto the router so that
 * it appears in the loans tab's container. Each test waits for the expected fragment class, checks
 * the texts and list sizes it shows, clicks its buttons and reads back the browser or PDF intent
 * the app started. Setup runs in a fixed order: the server must be running and the app pointed at
 * it before sign-in and launch, and the tab must show its loan screen before anything is opened
 * over it.
 */
package robot.zaimer.ru.payment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.PaySystemDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.payment.payments.ContactRepaymentFragment
import robot.zaimer.ru.payment.payments.ElecsnetRepaymentFragment
import robot.zaimer.ru.payment.payments.bank.BankRepaymentFragment
import robot.zaimer.ru.payment.payments.qiwi.QiwiRepaymentMethods
import robot.zaimer.ru.payment.payments.qiwi.QiwiRepaymentTerminalsFragment
import robot.zaimer.ru.payment.payments.sberbankonline.SberbankOnlinePaymentInfoFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Loan
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * The offline ways to repay, each opened in the loans tab as the offline methods page (a join for
 * later) opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class RepaymentInstructionsTest {

    private lateinit var server: LenderServer
    private lateinit var loan: Loan
    private lateinit var main: MainActivity
    /**
     * The loans tab found in the cabinet. shown() reads this tab's child container, so every
     * screen opened here is expected inside the tab and not on the activity.
     */
    private lateinit var tab: RootLoansFragment

    @Before
    fun start() {
        server = LenderServer().start()
        pointAppAt(server)
        val token = server.addCustomer("79990000004")
        // The loan is issued before sign-in and launch so that the cabinet loads with it. Its id
        // and debt are later checked by the online-payment and bank-transfer tests.
        loan = server.customers[token]!!.cabinet.issued(10000.0, daysAgo = 4)
        signIn(token)
        main = launchApp().get()
        // The cabinet is the activity's current screen, and its child fragments are searched for
        // the loans tab. first throws if the tab is not attached yet.
        tab = (main.screen() as CabinetFragment).childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment
        // Setup finishes only once the tab shows ActiveLoanFragment, so every test starts from the
        // loaded loan screen.
        shown<ActiveLoanFragment>()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Resolves that type from Koin's global context and navigates its router to the screen. The
     * tests then rely on shown() to find the result in the tab's container.
     */
    private fun open(screen: SupportAppScreen) = GlobalContext.get().get<com.microsoft.clarity.ao.a>().router.navigateTo(screen)

    private inline fun <reified T : Fragment> shown(): T {
        // waitFor polls until the container holds a T. The reified T lets the is check use the
        // real class, and the second lookup returns the fragment cast to it.
        waitFor { tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is T }
        return tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as T
    }

    /**
     * This lookup is generic and searches the fragment's root view. requireView throws if the
     * fragment has no view yet, so call it only after shown().
     */
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    /** The page the last intent of the app or its activity opened in the browser. */
    private fun opened(): String {
        // A view intent may be started from the activity or from the application, so both shadows
        // are checked. nextStartedActivity also takes the intent off the queue, so every call
        // reads a newer one.
        val intent = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The URL is returned as a string for direct comparison. dataString!! fails the test if
        // the intent carries no data.
        return intent.dataString!!
    }

    @Test
    fun qiwiSiteAndTerminalsElecsnetAndContactWithTheirServicePoints() {
        open(Screens.QiwiMethods)
        val qiwi = shown<QiwiRepaymentMethods>()
        val rows = qiwi.view<LinearLayout>(R.id.itemsContainer)
        // Row 0 of the items container opens a page in the browser and row 1 opens the terminals
        // screen, so the test depends on the order of the rows.
        rows.getChildAt(0).performClick()
        assertEquals("https://qiwi.com/payment/form", opened())
        rows.getChildAt(1).performClick()
        val terminals = shown<QiwiRepaymentTerminalsFragment>()
        assertEquals("Оплата через терминалы QIWI", terminals.view<TextView>(R.id.header).text.toString())
        // The adapter's count is checked rather than laid-out children, so no measure or layout
        // pass is needed. The terminals list must hold 4 items and the list below must hold 5.
        assertEquals(4, terminals.view<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        terminals.view<View>(R.id.servicePointsButton).performClick()
        assertEquals("https://qiwi.com/replenish/map.action", opened())

        // Each open pushes a new screen over the previous one. The next shown() therefore waits
        // for the new class instead of finding the old fragment.
        open(Screens.ElecsnetRepayment)
        val elecsnet = shown<ElecsnetRepaymentFragment>()
        assertEquals(5, elecsnet.view<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        elecsnet.view<View>(R.id.servicePointsButton).performClick()
        assertEquals("https://elecsnet.ru/terminals/addresses", opened())

        open(Screens.ContactRepayment)
        shown<ContactRepaymentFragment>().view<View>(R.id.servicePointsButton).performClick()
        assertEquals("https://www.contact-sys.com/", opened())
    }

    @Test
    fun sberbankOnlineShowsTheDebtAndThePayee() {
        open(Screens.SberbankOnline(loan.id))
        val sber = shown<SberbankOnlinePaymentInfoFragment>()
        // The test waits for the continue button to be enabled before reading the amount, so the
        // asserted values are the ones shown after it turns on.
        waitFor { sber.view<View>(R.id.buttonContinue).isEnabled }
        // The expected text comes from passing the loan's debt and the rur string to that same
        // call. The test therefore follows that call's output instead of holding a fixed text.
        assertEquals(com.microsoft.clarity.h6.c0.e(loan.debt(), sber.getString(R.string.rur)), sber.view<TextView>(R.id.textAmountValue).text.toString())
        assertEquals("ООО МФО «Кредитор»", sber.view<TextView>(R.id.textNameValue).text.toString())
        // The instructions container must hold exactly three child rows.
        assertEquals(3, sber.view<LinearLayout>(R.id.layoutInstructionsContainer).childCount)
        sber.view<View>(R.id.buttonContinue).performClick()
        assertEquals("https://online.sberbank.ru/", opened())
    }

    @Test
    fun bankTransferShowsTheRequisitesAndOpensTheInvoice() {
        // The payment method is built by hand from the first constant of that enum and a BANK pay
        // system. The screen also receives the loan id and an amount of 2500.
        val method = PaymentIssueMethodDTO(com.microsoft.clarity.bq.e.values().first(), "Банковский перевод", null, PaySystemDTO("BANK"))
        open(Screens.BankRepayment(loan.id, method, 2500f))
        val bank = shown<BankRepaymentFragment>()
        waitFor { bank.view<View>(R.id.loadPdf).isEnabled }
        val list = bank.view<RecyclerView>(R.id.requisitesList)
        // Under Robolectric a RecyclerView has no children until it is measured and laid out. The
        // list is therefore given a 1000 by 3000 box before its first card is read.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val card = list.getChildAt(0) as LinearLayout
        // Every child of the first card must contain a textValue view. The values are collected
        // and then searched, so their order does not matter, and 2500f reads as 2500.0.
        val values = (0 until card.childCount).map { card.getChildAt(it).findViewById<TextView>(R.id.textValue).text.toString() }
        assertTrue(values.contains("Погашение по договору займа № ${loan.id}"))
        assertTrue(values.contains("2500.0"))

        bank.view<View>(R.id.loadPdf).performClick()
        // The invoice is expected in the cache's documents folder, with the loan id in its file
        // name.
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "documents/invoice-${loan.id}.pdf")
        // The test waits until the file exists and the button is enabled again, not for the file
        // alone.
        waitFor { file.exists() && bank.view<View>(R.id.loadPdf).isEnabled }
        assertTrue(file.readText().contains("Сумма: 2500.0"))
        // The snackbar's action view is found through the activity. Clicking it must start a view
        // intent whose type is PDF.
        val action = main.findViewById<View>(com.google.android.material.R.id.snackbar_action)
        action.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
    }
}
