package robot.zaimer.ru.cabinet.loans.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import finance.robo.android.core.base.AFragment

import formatting.AmountFormatter

import issue.IssueMethodNames

import loaninfo.LoanInfoAdapter
import loaninfo.LoanInfoItem
import loaninfo.LoanInfoPresenter
import loaninfo.LoanInfoView

import robot.zaimer.ru.R
import robot.zaimer.ru.dto.DebtSumDTO
import robot.zaimer.ru.dto.LoanDTO
import robot.zaimer.ru.ui.NonScrollExpandableListView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class LoanInfoFragment : AFragment(), LoanInfoView {

    @InjectPresenter
    lateinit var presenter: LoanInfoPresenter

    @ProvidePresenter
    fun providePresenter() = LoanInfoPresenter(arguments?.getLong(KEY_LOAN_ID))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing loads when the presenter has no loanId, and the list then stays empty.
        presenter.loanId?.let {
            presenter.loadLoanInfo(it)
        }
    }

    /**
     * Groups are shown in the order they are added to groupData. Changing the order here changes
     * the screen.
     */
    override fun showLoanInfo(loan: LoanDTO) {
        val infoListView: NonScrollExpandableListView =
            requireView().findViewById(R.id.infoListView)
        val rurHtmlString: String = getString(R.string.rur)
        val groupData: MutableList<LoanInfoItem> = mutableListOf()

        fun createDebtItem(dto: DebtSumDTO, title: String): LoanInfoItem {
            // A null services list counts as 0. For example, services of 150 and 50 give 200.
            val servicesDebt =
                dto.additionalServiceDebt?.fold(0f) { acc, service -> acc + service.value } ?: 0f
            // The header shows the total, or 0 when the total is null.
            val dto2 = LoanInfoItem(title, AmountFormatter.formatAmount(dto.sum ?: 0f, rurHtmlString))

            val debtSum = dto.percents

            // Each part becomes a child only when it is positive, so null or zero parts are
            // hidden.
            if (dto.mainDebt ?: 0f > 0) dto2.children.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_payed_loan),
                    AmountFormatter.formatAmount(dto.mainDebt ?: 0f, rurHtmlString)
                )
            )

            if (dto.percents ?: 0f > 0) dto2.children.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_payed_percent),
                    AmountFormatter.formatAmount(debtSum ?: 0f, rurHtmlString)
                )
            )

            if (servicesDebt > 0) dto2.children.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_payed_services_debt),
                    AmountFormatter.formatAmount(servicesDebt, rurHtmlString)
                )
            )
            if (dto.fines ?: 0f > 0) dto2.children.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_payed_fines),
                    AmountFormatter.formatAmount(dto.fines ?: 0f, rurHtmlString)
                )
            )
            // toInt() drops the fraction, so 99.9 is shown as 99.
            if (dto.impCommission ?: 0f > 0) dto2.children.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_payed_imp_commission), AmountFormatter.formatIntAmount(
                        dto.impCommission?.toInt(),
                        rurHtmlString
                    )
                )
            )

            return dto2
        }

        loan.debt?.closeCost?.let {
            // The current-debt group needs a non-null total. The group for the end date below is
            // added even without one and then shows 0.
            if (it.sum != null) {
                groupData.add(createDebtItem(it, getString(R.string.loan_detail_debt)))
            }
        }
        loan.debtOnEndDate?.closeCost?.let {
            groupData.add(
                createDebtItem(
                    it, getString(
                        R.string.loan_detail_payed_to_end_date_template,
                        AmountFormatter.formatDate(loan.backDate)
                    )
                )
            )
        }
        loan.payed?.let {
            // Paid amounts are listed only when something was actually paid.
            if (it.sum ?: 0f > 0) {
                groupData.add(createDebtItem(it, getString(R.string.loan_detail_payed)))
            }
        }
        // This row is always present. A missing credit date shows the "unknown" text instead of
        // being skipped.
        groupData.add(
            LoanInfoItem(
                getString(R.string.loan_detail_credit_date),
                loan.creditDate?.let { AmountFormatter.formatDate(it) } ?: getString(
                    R.string.loan_detail_credit_date_unknown
                )
            )
        )
        val creditDateRootItem = LoanInfoItem(
            getString(R.string.loan_detail_back_date),
            AmountFormatter.formatDate(loan.backDate)
        )

        // The credit term is always listed. The contract and actual return dates are listed only
        // when they are set.
        creditDateRootItem.children.add(
            LoanInfoItem(
                getString(R.string.loan_detail_payed_credit_time),
                AmountFormatter.formatDays(loan.creditTime, requireContext())
            )
        )
        loan.backDate?.let {
            creditDateRootItem.children.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_payed_back_date_contract),
                    AmountFormatter.formatDate(it)
                )
            )
        }
        loan.factDate?.let {
            creditDateRootItem.children.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_payed_fact_date),
                    AmountFormatter.formatDate(it)
                )
            )
        }
        groupData.add(creditDateRootItem)
        loan.debt?.closeCost?.sum?.let {
            groupData.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_back_sum),
                    AmountFormatter.formatAmount(it, rurHtmlString)
                )
            )
        }
        groupData.add(
            LoanInfoItem(
                getString(R.string.loan_detail_rate),
                getString(R.string.loan_detail_rate_per_day_template, loan.creditPercent)
            )
        )

        // The discount row appears only for a positive discount, in percent like the rate.
        if (loan.discount > 0) {
            groupData.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_discount),
                    getString(R.string.loan_detail_discount_template, loan.discount)
                )
            )
        }

        loan.sendMoneyDate?.let {
            groupData.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_send_money_date),
                    AmountFormatter.formatDateTime(it)
                )
            )
        }

        // The value is truncated before the check, so a commission below 1, such as 0.5, is not
        // shown.
        loan.debt?.closeCost?.impCommission?.toInt()?.let {
            if (it > 0) groupData.add(
                LoanInfoItem(
                    getString(R.string.loan_detail_imp_credit_history), AmountFormatter.formatIntAmount(
                        it,
                        rurHtmlString
                    )
                )
            )
        }

        groupData.add(
            LoanInfoItem(
                getString(R.string.loan_detail_issue_method),
                IssueMethodNames.getName(loan.issueDetails, requireContext())
            )
        )
        // A new adapter replaces the whole list on each call, so repeated loads rebuild it rather
        // than append to it.
        infoListView.setAdapter(
            LoanInfoAdapter(
                groupData,
                requireContext()
            )
        )
    }

    override fun getProgressView(): View =
        requireView().findViewById<FrameLayout>(R.id.progressLayout)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_loan_info, container, false)

    companion object {
        const val KEY_LOAN_ID = "key_loan_id"
    }
}
