/*
 * Shows an installment credit offer, its issue method and SMS signing. onViewCreated adds the
 * documents child fragment only on a fresh start, so a restored one is not added twice, then
 * listens for three fragment results. The presenter fills the views through l0, m, v and f. It
 * drives the resend timer, errors and the sign button. Click handlers exist only after the
 * presenter calls K2. Back press is captured to offer cancelling.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.installment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.microsoft.clarity.cq.i0
import com.microsoft.clarity.cq.p
import com.microsoft.clarity.cq.r
import com.microsoft.clarity.cq.s
import calculation.CalculationData as b
import com.microsoft.clarity.mn.i
import com.microsoft.clarity.mn.z
import finance.robo.android.core.base.AFragment
import formatting.AmountFormatter as c0
import kotlinx.android.synthetic.main.fragment_installment_credit_offer.*
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog
import robot.zaimer.ru.cabinet.loans.newloan.promo.PromoCodeDialogFragment

class InstallmentCreditOfferFragment : AFragment(), z {
    @InjectPresenter
    lateinit var presenter: i

    /**
     * The amount text opens the calculator overlay. Apply or close hides it again, and only apply
     * sends getResult().a to the presenter.
     */
    override fun K2() {
        textIssuanceAmount.setOnClickListener { customCalculator.visibility = View.VISIBLE }
        customCalculator.setOnApplyButtonClickListener {
            customCalculator.visibility = View.GONE
            presenter.a(customCalculator.getResult().a)
        }
        customCalculator.setOnCloseButtonClickListener { customCalculator.visibility = View.GONE }
        textPromoCode.setOnClickListener { PromoCodeDialogFragment().show(parentFragmentManager, null) }
        viewIssueMethodContainer.setOnClickListener { presenter.e() }
        buttonSignBySms.setOnClickListener { presenter.f() }
        textSmsCodeResend.setOnClickListener { presenter.g() }
        textPaymentsSchedule.setOnClickListener { presenter.h() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_installment_credit_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, true)
        toolbar.setTitle(R.string.installment_credit_offer_title)
        // the offer's documents, with their "accept all" box
        if (savedInstanceState == null) childFragmentManager.beginTransaction()
            .replace(R.id.documentsContainer, InstallmentCreditOfferDocumentsFragment()).commitNow()

        // Listened for on the parent manager, where K2 shows the promo dialog. Only the OK value
        // reaches the presenter, and any other result is ignored.
        parentFragmentManager.setFragmentResultListener(
            "PromoCodeDialogFragment.request",
            this,
            { _, bundle ->
                if (bundle.getSerializable("PromoCodeDialogFragment.result") == com.microsoft.clarity.vn.a.OK) presenter.b()
            }
        )

        // The documents fragment is a child, so its parentFragmentManager is this
        // childFragmentManager. Since key and bundle key match, getBoolean(key) reads the box
        // state.
        childFragmentManager.setFragmentResultListener(
            "allCheckBoxAgreementStateKey",
            this,
            { key, bundle -> presenter.d(bundle.getBoolean(key)) }
        )

        // Only the arrival of this result matters, and its bundle is ignored.
        parentFragmentManager.setFragmentResultListener(
            "select_method_request",
            this,
            { _, _ -> presenter.c() }
        )
    }

    /**
     * With 30 seconds the countdown notice shows and the resend link is hidden. At 0 the notice is
     * hidden and the link shows.
     */
    override fun C(seconds: Int) {
        textSmsCodeResendNotice.visibility = if (seconds < 1) View.GONE else View.VISIBLE
        textSmsCodeResendNotice.text = getString(
            R.string.installment_offer_next_time_resend_notice_text,
            seconds
        )
        textSmsCodeResend.visibility = if (seconds == 0) View.VISIBLE else View.GONE
    }

    /**
     * Only the amount reaches the calculator. The term controls are hidden, and the null-checked
     * calls skip any the layout lacks.
     */
    override fun f(amount: Int, period: Int) {
        customCalculator.setAmount(amount)
        customCalculator.getTermSeekBar()?.visibility = View.GONE
        customCalculator.getTermCurrent()?.visibility = View.GONE

        customCalculator.findViewById<TextView?>(R.id.termTitle)?.visibility = View.GONE
    }

    /**
     * Swaps the promo link for the applied marker; nothing here reverses it.
     */
    override fun j() {
        textPromoCode.visibility = View.GONE
        viewPromoCodeApplied.visibility = View.VISIBLE
    }

    override fun G(localTimePlusOneMinute: String) {
        textSmsCodeExpiredNotice.text =
            getString(R.string.installment_offer_sms_code_expired_notice_text, localTimePlusOneMinute)
    }

    override fun t(enabled: Boolean) {
        buttonSignBySms.isEnabled = enabled
    }

    /**
     * The error stays visible, since this class never hides it.
     */
    override fun X0(message: String) {
        textError.visibility = View.VISIBLE
        textError.text = message
    }

    /**
     * Returning true consumes the back press. The dialog gets no listener, so its confirm button
     * cancels through the dialog's own presenter.
     */
    override fun onBackPressed(): Boolean {
        LoanCancelDialog().showDialog(childFragmentManager, null)
        return true
    }

    /**
     * All three money values share the offer's f as the second formatMoney argument, so they are
     * formatted alike.
     */
    override fun l0(creditOffer: p) {
        val approvedAmountText = c0.formatMoney(
            creditOffer.a,
            creditOffer.f
        )
        textApprovedAmount.text = getString(
            R.string.installment_credit_offer_approved_amount_template,
            approvedAmountText,
            creditOffer.g
        )

        val issuanceAmountText = c0.formatMoney(
            creditOffer.b,
            creditOffer.f
        )
        textIssuanceAmount.text = issuanceAmountText

        textCreditRate.text = getString(
            R.string.installment_credit_offer_percent_template,
            creditOffer.c
        )

        textReturnDateValue.text = c0.formatDate(creditOffer.e)

        val returnAmountText = c0.formatMoney(
            creditOffer.d,
            creditOffer.f
        )
        textReturnAmountValue.text = returnAmountText
    }

    /**
     * Card data wins over wallet data. If neither is present, a generic card icon and the "select"
     * prompt appear and the change link is hidden.
     */
    override fun m(details: s) {
        val cardMethod: com.microsoft.clarity.cq.i? = details.a
        if (cardMethod != null) {
            imageIssueMethodLogo.setImageResource(cardMethod.d)
            textIssueMethodTitle.text = cardMethod.b
            textChangeIssueMethod.visibility = View.VISIBLE
            return
        }

        val wallet: i0? = details.b
        if (wallet != null) {
            imageIssueMethodLogo.setImageResource(R.drawable.ic_payment_yoo_money)
            textIssueMethodTitle.text = wallet.a
            textChangeIssueMethod.visibility = View.VISIBLE
            return
        }

        imageIssueMethodLogo.setImageResource(R.drawable.ic_credit_card)
        textIssueMethodTitle.setText(R.string.issue_method_select)
        textChangeIssueMethod.visibility = View.GONE
    }

    /**
     * The amount goes to the bottom sheet under "amount_key". It is shown with an empty tag.
     */
    override fun x1(amount: Int) {
        val fragment = InstallmentScheduleDetailsBottomSheet().apply {
            arguments = Bundle().apply {
                putInt("amount_key", amount)
            }
        }
        fragment.show(childFragmentManager, "")
    }

    /**
     * Unlike the new-loan screen, percents here are keyed by a single Int and assigned straight to
     * the calculator.
     */
    override fun v(data: b, percents: HashMap<Int, r>) {
        customCalculator.setDataForCalculation(data)
        customCalculator.percents = percents
    }
}
