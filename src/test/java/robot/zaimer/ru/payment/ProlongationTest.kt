/*
 * Walks a loan prolongation through the app against a local LenderServer. activeLoan sets up a
 * customer with a 10 000 loan issued four days ago, optionally with a discount or an already paid
 * prolongation, and waits for the prolongation block to show. The tests go from the sign screen,
 * where the agreement is downloaded and accepted, to the payment method tabs and the card page.
 * They also cover the discount that must be given up first and the activation page for a paid
 * prolongation. Pages the server serves are answered with OkHttp, and the final URL is handed to
 * the web view's client.
 */
package robot.zaimer.ru.payment

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import robot.zaimer.ru.payment.selectmethods.prolongation.standard.webview.ProlongationActivationWebFragment
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.ActiveLoanFragment
import robot.zaimer.ru.cabinet.loans.prolongation.ProlongationPaymentMethodsFragment
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountBottomSheet
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountDialog
import robot.zaimer.ru.cabinet.loans.prolongation.sign.ProlongationSignFragment
import robot.zaimer.ru.cabinet.loans.root.RootLoansFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Loan
import robot.zaimer.ru.signIn
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class ProlongationTest {

    private lateinit var server: LenderServer
    /**
     * Set by activeLoan or by the test itself, so assertions can read the server's payment state
     * for this customer and loan.
     */
    private lateinit var customer: LenderServer.Customer
    private lateinit var loan: Loan

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** The active loan of a customer with a loan of 10 000 ₽ issued 4 days ago, its prolongation offered, or [paid] for. */
    private fun activeLoan(discount: Boolean = false, paid: Boolean = false): Pair<RootLoansFragment, ActiveLoanFragment> {
        val token = server.addCustomer("79990000003")
        customer = server.customers[token]!!
        loan = customer.cabinet.issued(10000.0, daysAgo = 4)
        // Discounts and prolongations are keyed by loan id; these entries are in place before the
        // app is launched.
        if (discount) customer.payment.discounts[loan.id] = 500.0
        if (paid) customer.payment.prolongations[loan.id] = robot.zaimer.ru.server.Prolongation(15, 1200.0, "WAITING_FOR_ACTIVATE")
        signIn(token)
        val cabinet = launchApp().get().screen() as CabinetFragment
        val tab = cabinet.childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment
        val active = tab.shown<ActiveLoanFragment>()
        // The prolongation block becomes visible once the loan has loaded, so the returned screen
        // can be used at once.
        waitFor { active.requireView().findViewById<View>(R.id.viewProlongation).visibility == View.VISIBLE }
        return tab to active
    }

    private inline fun <reified T : Fragment> RootLoansFragment.shown(): T {
        waitFor { childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is T }
        return childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as T
    }

    /**
     * The view type is inferred from the call site, and a wrong type fails with ClassCastException
     * where the view is used.
     */
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    @Test
    fun theAgreementIsSignedThenThePaymentMethodsShowItsCost() {
        val (tab, active) = activeLoan()
        active.view<View>(R.id.buttonProlongation).performClick()
        val sign = tab.shown<ProlongationSignFragment>()
        // The period comes from the server, so the wait ends only once the message carrying "15
        // дней" has arrived.
        waitFor { sign.view<TextView>(R.id.textMessage).text.contains("15 дней") }
        // Continue stays disabled until the agreement checkbox is ticked.
        assertFalse(sign.view<View>(R.id.buttonContinue).isEnabled)

        // The underlined words download the agreement from the server
        val agree = sign.view<TextView>(R.id.textAgree)
        (agree.text as Spanned).getSpans(0, agree.text.length, ClickableSpan::class.java).single().onClick(agree)
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "documents/prolongation-${loan.id}.pdf")
        // Saved once its text is there
        waitFor { file.exists() && file.readText().contains("продлевается на 15 дн. за 1200.0 руб.") }

        sign.view<CheckBox>(R.id.checkboxAgree).performClick()
        sign.view<View>(R.id.buttonContinue).performClick()
        val methods = tab.shown<ProlongationPaymentMethodsFragment>()
        // Signing moves the server's prolongation to WAITING_FOR_PAYMENT.
        assertEquals("WAITING_FOR_PAYMENT", customer.payment.prolongations[loan.id]!!.status)
        assertEquals("15 дней", methods.view<TextView>(R.id.periodValue).text.toString())
        // The cost of 1200.0 is shown grouped and without decimals, as "1 200 ₽".
        assertEquals("1 200 ₽", methods.view<TextView>(R.id.costValue).text.toString())
    }

    @Test
    fun theMethodsTabsOpenAnInstructionOfflineAndTheCardPageWhosePaymentGoesBackToTheLoan() {
        val (tab, active) = activeLoan()
        active.view<View>(R.id.buttonProlongation).performClick()
        val sign = tab.shown<ProlongationSignFragment>()
        waitFor { sign.view<TextView>(R.id.textMessage).text.isNotEmpty() }
        sign.view<CheckBox>(R.id.checkboxAgree).performClick()
        sign.view<View>(R.id.buttonContinue).performClick()
        val methods = tab.shown<ProlongationPaymentMethodsFragment>()
        val tabs = methods.view<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // Online is tab 0 and offline is tab 1.
        assertEquals(listOf("Онлайн", "Офлайн"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Offline: the CONTACT transfer opens its instruction
        methods.view<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        choose(methods, robot.zaimer.ru.payment.offline.OfflinePaymentMethodsFragment::class.java, "CONTACT")
        tab.shown<robot.zaimer.ru.payment.payments.ContactRepaymentFragment>()
        // Popping the instruction returns to the methods screen.
        tab.childFragmentManager.popBackStackImmediate()

        // Online: the card opens the provider's page for the prolongation's cost
        val again = tab.shown<ProlongationPaymentMethodsFragment>()
        again.view<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
        choose(again, robot.zaimer.ru.payment.online.OnlinePaymentMethodsFragment::class.java, "Банковская карта")
        val page = tab.shown<robot.zaimer.ru.payment.payments.webview.PaymentWebFragment>()
        // Choosing the card makes the server create an order of type PROLONG for the
        // prolongation's cost of 1200.
        waitFor { customer.payment.orders.values.any { it.type == "PROLONG" && it.amount == 1200.0 } }

        // Paid: the provider's page returns, and the loan shows again with its paid prolongation
        val back = "${server.baseUrl}pay/return?order=${customer.payment.orders.keys.single()}&status=success"
        // The return URL is called first, as the provider's page would, so the server records the
        // payment before the app reacts.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(back).build()).execute().close()
        val web = page.view<android.webkit.WebView>(R.id.custom_webview)
        waitFor { shadowOf(web).lastLoadedUrl != null }
        // The app's WebViewClient is then told the page reached the return URL, and it leaves the
        // page.
        shadowOf(web).webViewClient.onPageStarted(web, back, null)
        val reloaded = tab.shown<ActiveLoanFragment>()
        // The reloaded loan screen is expected to report the prolongation as WAITING_FOR_ACTIVATE.
        waitFor { reloaded.presenter.loan?.k?.status == com.microsoft.clarity.fq.d2.WAITING_FOR_ACTIVATE }
    }

    /** Expands the method titled [title] on the [page] of [methods] and chooses it. */
    private fun choose(methods: Fragment, page: Class<out Fragment>, title: String) {
        // The method pages are looked up among the activity's fragments, and only one that already
        // has a view is used.
        waitFor { methods.requireActivity().supportFragmentManager.fragments.any { page.isInstance(it) && it.view != null } }
        val list = methods.requireActivity().supportFragmentManager.fragments.first { page.isInstance(it) && it.view != null }.view<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Only rows currently attached to the RecyclerView are searched; rows not yet bound are
        // not found.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.textMethodTitle).text == title }
        // The list is measured and laid out on every poll, in a 1000 by 4000 box, so its rows get
        // bound and attached.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 4000); row() != null }
        // Tapping the header expands the row; its choose button appears only after a new layout
        // pass.
        row()!!.findViewById<View>(R.id.methodHeader).performClick()
        waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 4000); row()!!.findViewById<View>(R.id.buttonChooseMethod).visibility == View.VISIBLE }
        row()!!.findViewById<View>(R.id.buttonChooseMethod).performClick()
    }

    @Test
    fun prolongingGivesUpTheDiscountOnTheServerFirst() {
        val (tab, active) = activeLoan(discount = true)
        active.view<View>(R.id.buttonProlongation).performClick()
        // The warning sheet is added to the active loan screen's parent fragment manager.
        waitFor { active.parentFragmentManager.fragments.any { it is ProlongationCancelDiscountBottomSheet } }
        val sheet = active.parentFragmentManager.fragments.first { it is ProlongationCancelDiscountBottomSheet }
        assertEquals("При продлении скидка 500 ₽ будет отменена. Продолжить?", sheet.view<TextView>(R.id.textMessage).text.toString())
        // Confirming gives up the discount on the server before the sign screen opens.
        sheet.requireView().findViewById<View>(R.id.buttonPositive).performClick()
        tab.shown<ProlongationSignFragment>()
        assertTrue(customer.payment.discounts.isEmpty())
    }

    @Test
    fun signingWhileTheDiscountIsKeptIsRefused() {
        val (tab, _) = activeLoan(discount = true)
        // Straight to the agreement, past the warning: the server does not sign it
        GlobalContext.get().get<com.microsoft.clarity.ao.a>().router.navigateTo(Screens.ProlongationSign(loan.id))
        val sign = tab.shown<ProlongationSignFragment>()
        waitFor { sign.view<TextView>(R.id.textMessage).text.isNotEmpty() }
        sign.view<CheckBox>(R.id.checkboxAgree).performClick()
        sign.view<View>(R.id.buttonContinue).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.prolongation_sign_error), ShadowToast.getTextOfLatestToast())
        assertTrue(customer.payment.prolongations.isEmpty())
        // After the refusal no prolongation is created and the app stays on the sign screen.
        assertTrue(tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is ProlongationSignFragment)
    }

    @Test
    fun theOlderDiscountDialogCallsItsCallerBackOnceTheDiscountIsGone() {
        val (_, active) = activeLoan(discount = true)
        var afterCancel = 0
        var dismissed = 0
        ProlongationCancelDiscountDialog().apply {
            // The dialog reads its message and the loan id from these argument keys.
            arguments = androidx.core.os.bundleOf("key_message" to "Скидка сгорит", "key_loan_id" to loan.id)
            onAfterCancelDiscount = { afterCancel++ }
            onClose = { dismissed++ }
        }.showDialog(active.childFragmentManager, "ProlongationCancelDiscountDialog")
        // Runs the pending transaction so the dialog is actually shown before it is looked up.
        active.childFragmentManager.executePendingTransactions()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Lets pending main-thread work finish before the positive button is tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { afterCancel == 1 }
        assertTrue(customer.payment.discounts.isEmpty())
        assertFalse(dialog.isShowing)
        // Once the discount is gone only the after-cancel callback runs; onClose is not called,
        // even though the dialog is dismissed.
        assertEquals(0, dismissed)
    }

    @Test
    fun thePaidProlongationIsActivatedOnItsPage() {
        // Set up by hand rather than through activeLoan, because the activity is needed later for
        // the DownloadManager.
        val token = server.addCustomer("79990000005")
        customer = server.customers[token]!!
        loan = customer.cabinet.issued(10000.0, daysAgo = 4)
        customer.payment.prolongations[loan.id] = robot.zaimer.ru.server.Prolongation(15, 1200.0, "WAITING_FOR_ACTIVATE")
        signIn(token)
        val main = launchApp().get()
        val tab = (main.screen() as CabinetFragment).childFragmentManager.fragments.first { it is RootLoansFragment } as RootLoansFragment
        val active = tab.shown<ActiveLoanFragment>()
        // For a paid prolongation the title reads "Продление оплачено" once the loan has loaded.
        waitFor { active.view<TextView>(R.id.textProlongationTitle).text.toString() == "Продление оплачено" }
        active.view<View>(R.id.buttonProlongation).performClick()
        val page = tab.shown<ProlongationActivationWebFragment>()
        val web = page.view<android.webkit.WebView>(R.id.custom_webview)
        waitFor { shadowOf(web).lastLoadedUrl != null }
        assertEquals("${server.baseUrl}prolongation/activate?loan=${loan.id}", shadowOf(web).lastLoadedUrl)

        // Downloads go through the DownloadManager, with the session
        shadowOf(web).downloadListener.onDownloadStart("${server.baseUrl}api/payments/prolongation/${loan.id}/document",
            "", "attachment; filename=agreement.pdf", "application/pdf", 10)
        val manager = main.getSystemService(android.app.DownloadManager::class.java)
        assertEquals(1, shadowOf(manager).requestCount)
        // The request is found by trying ids 0 to 9; firstNotNullOf throws if none of them exists.
        val request = shadowOf((0L..9L).firstNotNullOf { shadowOf(manager).getRequest(it) })
        assertEquals("agreement.pdf", request.title)
        // The request carries the customer's token as a Bearer Authorization header, so the
        // download is made within the session.
        assertTrue(request.requestHeaders.any { it.first == "Authorization" && it.second == "Bearer $token" })

        // Leaving asks first; "no" stays on the page
        assertEquals(true, page.onBackPressed())
        page.childFragmentManager.executePendingTransactions()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) is ProlongationActivationWebFragment)

        // The page activates the prolongation, then its script goes back to the cabinet
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(shadowOf(web).lastLoadedUrl)
            .post(okhttp3.FormBody.Builder().build()).build()).execute().close()
        // Calls the bridge method the page's script would call to return to the cabinet.
        page.JsBridge().goToCabinet()
        val reloaded = tab.shown<ActiveLoanFragment>()
        // The reloaded loan reports AVAILABLE, and the server no longer holds the prolongation.
        waitFor { reloaded.presenter.loan?.k?.status == com.microsoft.clarity.fq.d2.AVAILABLE }
        assertTrue(customer.payment.prolongations.isEmpty())
    }

    @Test
    fun onceThePageActivatesTheProlongationTheLoanOffersToProlongAgain() {
        val (tab, active) = activeLoan(paid = true)
        // For a paid prolongation the button offers activation.
        assertEquals("Активировать продление", active.view<TextView>(R.id.buttonProlongation).text.toString())
        active.view<View>(R.id.buttonProlongation).performClick()
        val web = tab.shown<ProlongationActivationWebFragment>().view<android.webkit.WebView>(R.id.custom_webview)
        waitFor { shadowOf(web).lastLoadedUrl != null }
        // The customer activates it on the page, which then reaches its back URL
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(shadowOf(web).lastLoadedUrl)
            .post(okhttp3.FormBody.Builder().build()).build()).execute().close()
        // Reaching the activated URL is what makes the app leave the page.
        shadowOf(web).webViewClient.onPageStarted(web, "${server.baseUrl}prolongation/activated?loan=${loan.id}", null)
        // The loan screen is polled until its button offers a new prolongation again.
        waitFor {
            (tab.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer) as? ActiveLoanFragment)
                ?.view?.findViewById<TextView>(R.id.buttonProlongation)?.text?.toString() == "Продлить"
        }
    }
}
