/*
 * Shows a credit offer and turns the user's taps into presenter calls. The Moxy presenter drives
 * the screen through the CreditOfferView methods: offer figures, calculator data, issue method,
 * promo state, errors and SMS resend timing. A documents child fragment is placed in its container
 * each time the view is created. Results come back through fragment-result listeners: promo code
 * and issue method on the parent manager, agreement checkboxes on the child manager. All of these
 * are passed on to the presenter. Views are found through a cache that is cleared in
 * onDestroyView.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import formatting.AmountFormatter
import moxy.presenter.InjectPresenter
import offer.CreditOffer
import offer.CreditOfferPresenter
import offer.CreditOfferView
import finance.robo.android.core.base.AFragment
import calculation.CalculationData
import calculation.Percent
import util.ViewVisibilityUtils
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.signingdocuments.CreditOfferDocumentsFragment
import robot.zaimer.ru.ui.CalculatorWithNotice
import robot.zaimer.ru.ui.NoticeView
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog
import robot.zaimer.ru.cabinet.loans.newloan.promo.PromoCodeDialogFragment
import issuemethod.CreditOfferDetails

/**
 * Each setter casts a findViewCached result with `as`, so it must only be called while the view
 * exists and the layout holds that id.
 */
internal class CreditOfferFragment : AFragment(), CreditOfferView {

    @InjectPresenter
    internal lateinit var presenter: CreditOfferPresenter

    companion object Constants {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_credit_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = findViewCached(R.id.toolbar) as Toolbar
        setupToolbar(toolbar, true)
        setTitleRes(R.string.credit_offer_title)

        val transaction = childFragmentManager.beginTransaction()
        // replace, not add, puts a new documents fragment in the container on every view creation,
        // including after restoration, so instances never stack.
        transaction.replace(R.id.documentsContainer, CreditOfferDocumentsFragment(), null)
        transaction.commit()


        (findViewCached(R.id.textIssuanceAmount) as TextView).setOnClickListener {
            presenter.onIssuanceAmountClick()
        }

        // The calculator reference is captured once, and its apply listener reads getResult() at
        // click time, so the values sent are the current ones.
        val calculator = findViewCached(R.id.customCalculator) as CalculatorWithNotice
        calculator.setOnApplyButtonClickListener {
            presenter.onApplyClick(
                amount = calculator.getResult().a,
                period = calculator.getResult().b
            )
        }

        // Closing the calculator only hides it and does not notify the presenter.
        calculator.setOnCloseButtonClickListener {
            calculator.visibility = View.GONE
        }

        (findViewCached(R.id.textPromoCode) as TextView).setOnClickListener {
            presenter.onPromoCodeClick()
        }

        (findViewCached(R.id.viewIssueMethodContainer) as ConstraintLayout).setOnClickListener{
            presenter.onSelectIssueMethodClick()
        }

        (findViewCached(R.id.buttonSignBySms) as Button).setOnClickListener {
            presenter.onSignClick()
        }

        (findViewCached(R.id.textSmsCodeResend) as TextView).setOnClickListener {
            presenter.onResendClick()
        }

        // The dialog's outcome is stored under "PromoCodeDialogFragment.result". Because this
        // fragment is the lifecycle owner, the listener is removed when it is destroyed.
        parentFragmentManager.setFragmentResultListener("PromoCodeDialogFragment.request", this) { _, result ->
            presenter.onPromoCodeApplied(result.getSerializable("PromoCodeDialogFragment.result") == com.microsoft.clarity.vn.a.OK)
        }

        // Registered on childFragmentManager, so only results set through this fragment's child
        // manager reach it. The Boolean is read under the same key as the request key.
        childFragmentManager.setFragmentResultListener("allCheckBoxAgreementStateKey", this) { _, result ->
            presenter.onAgreementStateChanged(result.getBoolean("allCheckBoxAgreementStateKey"))
        }

        // The selected method is read from "select_method_result", not from the request key.
        parentFragmentManager.setFragmentResultListener("select_method_request",this) { _, result ->
            presenter.handleSelectMethodResult(result.getSerializable("select_method_result") as? com.microsoft.clarity.bq.e)
        }
    }

    override fun setCalculationData(data: CalculationData, percents: HashMap<Pair<Int,
            Int>, Percent>, isCalculatorLocked: Boolean) {
        // Data goes to the calculator first, then the percent map is assigned as a property.
        val calculatorView = findViewCached(R.id.customCalculator) as CalculatorWithNotice
        calculatorView.setDataForCalculation(data)
        calculatorView.percents = percents
        // Locking is one-way for the notice: calling this again with false re-enables the term seek
        // bar through setDataForCalculation, but doesn't hide the notice.
        if (isCalculatorLocked) {
            // If getTermSeekBar() returns null, the disabling is skipped but the notice is still
            // shown.
            val termSeekBar = calculatorView.getTermSeekBar()
            termSeekBar?.isEnabled = false
            val title = getString(R.string.calc_with_notice_term_31_day_title)
            val message = getString(R.string.calc_with_notice_term_31_day_message)
            calculatorView.showPeriodNotice(title, message)
        }
    }

    override fun setAmountAndPeriod(amount: Int, period: Int) {
        (findViewCached(R.id.customCalculator) as CalculatorWithNotice).setAmount(amount)
        (findViewCached(R.id.customCalculator) as CalculatorWithNotice).setPeriod(period)
    }

    /**
     * Approved amount is shown inside a template and issuance amount as plain text. Return amount
     * uses the decimal formatter, and the return date goes through AmountFormatter.formatDate.
     */
    override fun showCreditOffer(creditOffer: CreditOffer) {
       (findViewCached(R.id.textApprovedAmount) as TextView).text = getString(
            R.string.credit_offer_approved_amount_template,
            ViewVisibilityUtils.formatAmount(creditOffer.approvedAmount, creditOffer.currency, false)
        )
        (findViewCached(R.id.textIssuanceAmount) as TextView).text = ViewVisibilityUtils.formatAmount(
            creditOffer.issuanceAmount,
            creditOffer.currency,
            false
        )
        (findViewCached(R.id.textCreditRate) as TextView).text = getString(R.string.percent_template, creditOffer.creditRate)
        (findViewCached(R.id.textReturnAmount) as TextView).text = ViewVisibilityUtils.formatDecimalAmount(creditOffer.returnAmount, creditOffer.currency, 4)
        (findViewCached(R.id.textReturnDate) as TextView).text = AmountFormatter.formatDate(creditOffer.returnDate)

    }

    /**
     * Makes the notice visible, then fills it. The day count is formatted with the notice's own
     * context and placed into the message template.
     */
    override fun showRecommendedCreditTime(days: Int) {
        val view = findViewCached(R.id.viewRecommendedCreditTime) as NoticeView
        view.visibility = View.VISIBLE
        val creditTime = AmountFormatter.formatDays(
            days,
            view.context
        )
        val title = getString(R.string.credit_offer_recommended_credit_time_title)
        view.title = title
        val message = getString(R.string.credit_offer_recommended_credit_time_message_template, creditTime)
        view.message = message
    }

    /**
     * Only hides the notice; its title and message stay until the next showRecommendedCreditTime.
     */
    override fun hideRecommendedCreditTime() {
        val view = findViewCached(R.id.viewRecommendedCreditTime) as NoticeView
        view.visibility = View.GONE
    }

    /**
     * Three cases. A set issueMethod supplies its own logo and title. Otherwise a set wallet gets
     * the fixed wallet icon and its title. With neither, a generic card icon and a "select" prompt
     * appear. The change link is hidden only in that last case.
     */
    override fun showIssueMethod(details: CreditOfferDetails) {
        when (val method = details.issueMethod) {
            null -> {
                // This val shadows the outer `method`, which is null in this branch.
                val method = details.wallet
                if (method != null){
                    (findViewCached(R.id.imageIssueMethodLogo) as ImageView).setImageResource(R.drawable.ic_payment_yoo_money)
                    (findViewCached(R.id.textIssueMethodTitle) as TextView).setText(method.title)
                    (findViewCached(R.id.textChangeIssueMethod) as TextView).visibility = View.VISIBLE
                } else {
                    (findViewCached(R.id.imageIssueMethodLogo) as ImageView).setImageResource(R.drawable.ic_credit_card)
                    (findViewCached(R.id.textIssueMethodTitle) as TextView).setText(R.string.issue_method_select)
                    (findViewCached(R.id.textChangeIssueMethod) as TextView).visibility = View.GONE
                }
            }
            else -> {
                (findViewCached(R.id.imageIssueMethodLogo) as ImageView).setImageResource(method.logoRes)
                (findViewCached(R.id.textIssueMethodTitle) as TextView).setText(method.title)
                (findViewCached(R.id.textChangeIssueMethod) as TextView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Once shown, the error stays visible; later calls only replace its text.
     */
    override fun showError(message: String) {
        (findViewCached(R.id.textError) as TextView).apply {
            visibility = View.VISIBLE
            text = message
        }
    }

    /**
     * Swaps the promo link for the applied notice; this class has no call that swaps them back.
     */
    override fun showPromoCodeApplied() {
        (findViewCached(R.id.textPromoCode) as TextView).visibility = View.GONE
        (findViewCached(R.id.viewPromoCodeApplied) as NoticeView).visibility = View.VISIBLE
    }

    /**
     * The time string is inserted into the template as given; no formatting happens here.
     */
    override fun showSmsCodeExpired(localTimePlusOneMinute: String) {
        (findViewCached(R.id.textSmsCodeExpiredNotice) as TextView).text =
            getString(R.string.credit_offer_sms_code_expired_notice_text, localTimePlusOneMinute)
    }

    /**
     * A count of 1 or more shows the notice with that count and hides the resend link. For
     * example, 3 gives notice visible and link gone. A count of 0 shows the link and hides the
     * notice. A negative count hides both.
     */
    override fun showSmsResendNotice(count: Int) {
        (findViewCached(R.id.textSmsCodeResendNotice) as TextView).apply {
            visibility = if (count >= 1) View.VISIBLE else View.GONE
            text = getString(R.string.credit_offer_next_time_resend_notice_text, count)
        }

        (findViewCached(R.id.textSmsCodeResend) as TextView).visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    /**
     * Back asks to cancel the application through the cancel dialog, and is always reported as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        // Unlike the calculator screen, no arguments or listener are set on the dialog.
        LoanCancelDialog().showDialog(childFragmentManager, null)
        return true
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden calculator takes no layout space.
     */
    override fun showCalculator(visible: Boolean) {
        (findViewCached(R.id.customCalculator) as CalculatorWithNotice).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shown on parentFragmentManager, the same manager whose "PromoCodeDialogFragment.request"
     * listener receives the dialog's result.
     */
    override fun showPromoCodeDialog() = PromoCodeDialogFragment().show(parentFragmentManager, null)

    // ----- BEGIN: VIEW CACHE ----------
    val viewCache = mutableMapOf<Int, View>()

    override fun clearSavedStates() {
        // Releases views from the destroyed hierarchy so a recreated layout is looked up again.
        viewCache.clear()
    }

    /**
     * Caches only successful lookups. A null result, from a missing view or an unknown id, is
     * returned without being stored.
     */
    fun findViewCached(@IdRes viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }
    // ----- END: VIEW CACHE ------------

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView(), so the cache is empty before any new view is created.
        clearSavedStates()
    }

}
