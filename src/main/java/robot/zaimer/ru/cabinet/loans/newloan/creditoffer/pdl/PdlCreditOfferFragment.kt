/*
 * Shows a loan credit offer on screen. In onViewCreated the screen sets up its toolbar and embeds
 * the documents fragment on first creation. It also listens for fragment results from the
 * promo-code dialog, the documents' accept-all checkbox and the issue-method selection, and
 * forwards each result to the presenter. The presenter drives the screen back through the
 * overridden view methods: offer amounts and click wiring, the calculator setup, the issue method,
 * the SMS-code signing state, errors and a recommended-term notice. The back button never leaves
 * the screen directly and instead opens the cancel dialog.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.pdl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import calculation.CalculationData
import calculation.Percent
import com.microsoft.clarity.cq.s
import com.microsoft.clarity.ln.d
import com.microsoft.clarity.nn.b
import com.microsoft.clarity.nn.j
import finance.robo.android.core.base.AFragment
import formatting.AmountFormatter as c0
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.signingdocuments.PdlCreditOfferDocumentsFragment
import robot.zaimer.ru.cabinet.loans.newloan.promo.PromoCodeDialogFragment
import robot.zaimer.ru.ui.CalculatorWithNotice
import robot.zaimer.ru.ui.NoticeView

class PdlCreditOfferFragment : AFragment(), b {
    @InjectPresenter
    lateinit var presenter: j

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_credit_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        toolbar.setTitle(R.string.credit_offer_title)
        // the offer's documents, with their "accept all" box
        if (savedInstanceState == null) childFragmentManager.beginTransaction()
            .replace(R.id.documentsContainer, PdlCreditOfferDocumentsFragment()).commitNow()

        // This listener is tied to this fragment's lifecycle. Only the OK enum value triggers
        // presenter.b. A missing result gives null from getSerializable, and it is ignored like
        // any other value.
        parentFragmentManager.setFragmentResultListener(
            "PromoCodeDialogFragment.request",
            this,
            { _, bundle ->
                if (bundle.getSerializable("PromoCodeDialogFragment.result") == com.microsoft.clarity.vn.a.OK) presenter.b()
            }
        )

        // This uses the child manager because the documents fragment is a child of this one. The
        // flag is read under the request key itself, so the sender must put it under
        // "allCheckBoxAgreementStateKey". A missing flag reads as false.
        childFragmentManager.setFragmentResultListener(
            "allCheckBoxAgreementStateKey",
            this,
            { key, bundle -> presenter.d(bundle.getBoolean(key)) }
        )

        // Any result on this key calls presenter.c, and the bundle's contents are ignored.
        parentFragmentManager.setFragmentResultListener(
            "select_method_request",
            this,
            { _, _ -> presenter.c() }
        )
    }

    override fun onDestroyView() = super.onDestroyView()

    /**
     * This returns true every time, so the back press is consumed and the only way out is through
     * the cancel dialog.
     */
    override fun onBackPressed(): Boolean {
        LoanCancelDialog().showDialog(childFragmentManager, null)
        return true
    }

    override fun H1(
        data: CalculationData,
        percents: HashMap<Pair<Int, Int>, Percent>,
        is31DayTerm: Boolean
    ) {
        // The percent table is keyed by a pair of ints. When is31DayTerm is true, the term seek
        // bar is disabled (the safe call skips it if absent) and a period notice is shown. A false
        // value neither re-enables the bar nor hides the notice.
        requireView().findViewById<CalculatorWithNotice>(R.id.customCalculator).run {
            setDataForCalculation(data)
            this.percents = percents
            if (is31DayTerm) {
                getTermSeekBar()?.isEnabled = false
                val title = getString(R.string.calc_with_notice_term_31_day_title)
                val message = getString(R.string.calc_with_notice_term_31_day_message)
                showPeriodNotice(title, message)
            }
        }
    }

    /**
     * Listeners are set again on each call, and setOnClickListener replaces the earlier one, so
     * repeated calls don't stack handlers. Tapping the issuance amount reveals the calculator, and
     * Apply hides it before passing both values of getResult() to presenter.a.
     */
    override fun w2(creditOffer: d) {
        requireView().findViewById<TextView>(R.id.textIssuanceAmount)
            .setOnClickListener { requireView().findViewById<CalculatorWithNotice>(R.id.customCalculator).visibility = View.VISIBLE }

        requireView().findViewById<CalculatorWithNotice>(R.id.customCalculator).apply {
            setOnApplyButtonClickListener {
                visibility = View.GONE
                this@PdlCreditOfferFragment.presenter.a(getResult().a, getResult().b)
            }
            setOnCloseButtonClickListener { visibility = View.GONE }
        }

        requireView().findViewById<TextView>(R.id.textPromoCode).setOnClickListener {
            PromoCodeDialogFragment().show(parentFragmentManager, null)
        }
        requireView().findViewById<ConstraintLayout>(R.id.viewIssueMethodContainer)
            .setOnClickListener { presenter.e() }
        requireView().findViewById<Button>(R.id.buttonSignBySms)
            .setOnClickListener { presenter.f() }
        requireView().findViewById<TextView>(R.id.textSmsCodeResend).setOnClickListener { presenter.g() }

        // Every amount on this screen is formatted with the same creditOffer.f_3 as its second
        // argument.
        requireView().findViewById<TextView>(R.id.textApprovedAmount).text = getString(
            R.string.credit_offer_approved_amount_template,
            c0.formatMoney(creditOffer.a, creditOffer.f_3)
        )
        requireView().findViewById<TextView>(R.id.textIssuanceAmount).text =
            c0.formatMoney(creditOffer.b_3, creditOffer.f_3)
        requireView().findViewById<TextView>(R.id.textCreditRate).text = getString(R.string.percent_template, creditOffer.c)

        requireView().findViewById<TextView>(R.id.textReturnAmount).text = c0.formatMoney(
            creditOffer.d,
            creditOffer.f_3
        )

        requireView().findViewById<TextView>(R.id.textReturnDate).text = c0.formatDate(creditOffer.e)
    }

    override fun j() {
        requireView().findViewById<TextView>(R.id.textPromoCode).visibility = View.GONE
        requireView().findViewById<NoticeView>(R.id.viewPromoCodeApplied).visibility = View.VISIBLE
    }

    /**
     * A card takes priority over a wallet. If neither is set, a generic card icon and a "select"
     * prompt are shown, and the change label is hidden because there is nothing to change yet.
     */
    override fun m(details: s) {
        val card = details.a
        val wallet = details.b
        if (card != null) {
            requireView().findViewById<ImageView>(R.id.imageIssueMethodLogo)
                .setImageResource(card.d)
            requireView().findViewById<TextView>(R.id.textIssueMethodTitle).setText(card.b)
            requireView().findViewById<TextView>(R.id.textChangeIssueMethod).visibility = View.VISIBLE
        } else if (wallet != null) {
            requireView().findViewById<ImageView>(R.id.imageIssueMethodLogo)
                .setImageResource(R.drawable.ic_payment_yoo_money)
            requireView().findViewById<TextView>(R.id.textIssueMethodTitle).text =
                wallet.a
            requireView().findViewById<TextView>(R.id.textChangeIssueMethod).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imageIssueMethodLogo)
                .setImageResource(R.drawable.ic_credit_card)
            requireView().findViewById<TextView>(R.id.textIssueMethodTitle)
                .setText(R.string.issue_method_select)
            requireView().findViewById<TextView>(R.id.textChangeIssueMethod).visibility = View.GONE
        }
    }

    /**
     * The button's enabled state follows the flag exactly.
     */
    override fun t(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<Button>(R.id.buttonSignBySms).isEnabled = true
        } else {
            requireView().findViewById<Button>(R.id.buttonSignBySms).isEnabled = false
        }
    }
    /**
     * This only replaces the notice text and leaves its visibility as it is.
     */
    override fun G(localTimePlusOneMinute: String) {
        requireView().findViewById<TextView>(R.id.textSmsCodeExpiredNotice).apply {
            text = getString(R.string.credit_offer_sms_code_expired_notice_text, localTimePlusOneMinute)
        }
    }

    /**
     * Take seconds = 5: the countdown notice shows 5 and the resend link is hidden. At 0 the
     * notice is hidden and the link is shown. A negative value hides both, because it is below 1
     * and also not 0.
     */
    override fun C(seconds: Int) {
        requireView().findViewById<TextView>(R.id.textSmsCodeResendNotice).apply {
            visibility = if (seconds < 1) View.GONE else View.VISIBLE
            text = getString(R.string.credit_offer_next_time_resend_notice_text, seconds)
        }

        requireView().findViewById<TextView>(R.id.textSmsCodeResend).apply {
            visibility = if (seconds == 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Once shown, the error text stays visible, and later calls only replace the message.
     */
    override fun X0(message: String) {
        requireView().findViewById<TextView>(R.id.textError).apply {
            visibility = View.VISIBLE
            text = message
        }
    }

    /**
     * The day count is formatted with the notice's context before it is inserted into the message
     * template. e0 hides this notice again.
     */
    override fun s0(days: Int) {
        requireView().findViewById<NoticeView>(R.id.viewRecommendedCreditTime).apply {
            visibility = View.VISIBLE
            val daysString = c0.formatDays(days, context)
            title = getString(R.string.credit_offer_recommended_credit_time_title)
            message = getString(
                R.string.credit_offer_recommended_credit_time_message_template,
                daysString
            )
        }
    }

    override fun e0() {
        requireView().findViewById<NoticeView>(R.id.viewRecommendedCreditTime).visibility = View.GONE
    }

    /**
     * This only moves the calculator's values and leaves its visibility unchanged.
     */
    override fun f(amount: Int, period: Int) {
        requireView().findViewById<CalculatorWithNotice>(R.id.customCalculator).apply {
            setAmount(amount)
            setPeriod(period)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
