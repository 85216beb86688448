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
import com.microsoft.clarity.h6.c0
import com.microsoft.clarity.l7.g
import com.microsoft.clarity.md.h
import com.microsoft.clarity.mn.e
import com.microsoft.clarity.mn.i
import com.microsoft.clarity.mn.z
import com.microsoft.clarity.n7.c
import com.microsoft.clarity.n7.k
import com.microsoft.clarity.n7.x
import com.microsoft.clarity.td.b
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_installment_credit_offer.*
import robot.zaimer.ru.R

class InstallmentCreditOfferFragment : AFragment(), z {
    lateinit var presenter: i

    /**
     * Click handlers exist only after K2 runs; until then these views ignore taps.
     */
    override fun K2() {
        textIssuanceAmount.setOnClickListener(e(this, 0))
        customCalculator.setOnApplyButtonClickListener(g(customCalculator, this, 7))
        customCalculator.setOnCloseButtonClickListener(c(customCalculator, 20))
        textPromoCode.setOnClickListener(x(this, 25))
        viewIssueMethodContainer.setOnClickListener(k(this, 20))
        buttonSignBySms.setOnClickListener(e(this, 1))
        textSmsCodeResend.setOnClickListener(h(this, 12))
        textPaymentsSchedule.setOnClickListener(c(this, 21))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_installment_credit_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.installment_credit_offer_title)

        // Promo-code and issue-method results arrive through the parent manager, while the
        // agreement state comes through the child manager. Each key must match the one its sender
        // uses.
        parentFragmentManager.setFragmentResultListener(
            "PromoCodeDialogFragment.request",
            this,
            com.microsoft.clarity.t4.l(this, 15)
        )

        childFragmentManager.setFragmentResultListener(
            "allCheckBoxAgreementStateKey",
            this,
            com.microsoft.clarity.t4.m(this, 12)
        )

        parentFragmentManager.setFragmentResultListener(
            "select_method_request",
            this,
            com.microsoft.clarity.w0.b(this, 16)
        )
    }

    /**
     * Any value of 1 or more shows the countdown notice, and exactly 0 shows the resend link. A
     * negative value hides both.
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
     * Period is ignored here. Term bar, current term and term title are hidden, leaving only the
     * amount adjustable. Safe calls cover layouts without those views.
     */
    override fun f(amount: Int, period: Int) {
        customCalculator.setAmount(amount)
        customCalculator.termSeekBar?.visibility = View.GONE
        customCalculator.termCurrent?.visibility = View.GONE

        customCalculator.findViewById<TextView?>(R.id.termTitle)?.visibility = View.GONE
    }

    /**
     * After a promo code is applied, the entry link stays hidden; nothing here shows it again.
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

    override fun X0(message: String) {
        textError.visibility = View.VISIBLE
        textError.text = message
    }

    /**
     * Returning true reports the press as handled after passing it to the presenter.
     */
    override fun onBackPressed(): Boolean {
        presenter.v.b()
        return true
    }

    /**
     * Approved, issuance and return amounts are all formatted with the same currency,
     * creditOffer.f.
     */
    override fun l0(creditOffer: p) {
        val approvedAmountText = c0.d(
            creditOffer.a,
            creditOffer.f,
            false
        )
        textApprovedAmount.text = getString(
            R.string.installment_credit_offer_approved_amount_template,
            approvedAmountText,
            creditOffer.g
        )

        val issuanceAmountText = c0.d(
            creditOffer.b,
            creditOffer.f,
            false
        )
        textIssuanceAmount.text = issuanceAmountText

        textCreditRate.text = getString(
            R.string.installment_credit_offer_percent_template,
            creditOffer.c
        )

        textReturnDateValue.text = com.microsoft.clarity.a6.c.g(creditOffer.e)

        val returnAmountText = c0.e(
            creditOffer.d,
            creditOffer.f,
            4
        )
        textReturnAmountValue.text = returnAmountText
    }

    /**
     * A card method wins over a wallet when both are set. With neither, a placeholder shows and
     * the change link is hidden.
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
     * The bottom sheet reads the amount from the "amount_key" argument.
     */
    override fun x1(amount: Int) {
        val fragment = InstallmentScheduleDetailsBottomSheet().apply {
            arguments = Bundle().apply {
                putInt("amount_key", amount)
            }
        }
        fragment.show(childFragmentManager, "")
    }

    override fun v(data: b, percents: HashMap<Int, r>) {
        customCalculator.setDataForCalculation(data)
        customCalculator.setPercents(percents)
    }
}
