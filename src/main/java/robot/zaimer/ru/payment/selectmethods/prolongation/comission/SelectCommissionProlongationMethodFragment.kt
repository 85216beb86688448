/*
 * Shows the commission-based loan prolongation screen: a header with a seek bar over the loan's
 * prolongation cost options, the chosen cost, the day count and the return date, placed above the
 * base payment-method list. onCreate gives the presenter the loan's definition, its id and the
 * last cost. setupBottomView then builds the header, which the view callbacks fill in. Moving the
 * slider picks a cost, updates the header and enables selection only when the balance covers that
 * cost. The answers from the confirm dialog go back to the presenter.
 */
package robot.zaimer.ru.payment.selectmethods.prolongation.comission

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.widget.Toolbar

import formatting.AmountFormatter

import finance.robo.android.documents.entity.Document

import java.util.Calendar
import java.util.Date

import finance.robo.android.documents.ui.openDocument

import kotlinx.android.synthetic.main.content_comission_prolongation_header.view.*

import payments.PaymentType

import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.payment.ProlongationConfirmDialog
import robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment

import commission.CommissionProlongationPresenter
import commission.CommissionProlongationView

import moxy.presenter.InjectPresenter

import ts.RangeSeekBarDrawable as SeekBarProgressDrawable

class SelectCommissionProlongationMethodFragment :
    BaseSelectPaymentMethodFragment<CommissionProlongationView, CommissionProlongationPresenter>(),
    CommissionProlongationView, SeekBar.OnSeekBarChangeListener, ProlongationConfirmDialog.OnPaymentProlongationConfirmListener {

    @InjectPresenter
    override lateinit var presenter: CommissionProlongationPresenter

    /**
     * Inflated in setupBottomView; updateCostAndDays and showProlongationDays read it, so they
     * fail if they are called before that.
     */
    private lateinit var header: View

    override fun setupBottomView(root: ViewGroup) {
        header = View.inflate(fragmentContext, R.layout.content_comission_prolongation_header, null)
        header.daysSeekBar.progressDrawable = SeekBarProgressDrawable(fragmentContext)
        root.addView(header)
    }

    override fun onBackPressed(): Boolean? {
        // Logs the interruption first, then leaves the back handling and its result to the base
        // class.
        presenter.logEvent("InterruptedLoanProlong")
        return super.onBackPressed()
    }

    override fun selectPaymentMethod(method: PaymentIssueMethodDTO) {
        presenter.selectPaymentMethod(method)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the loan has no prolongation definition; the presenter needs it and an initial
        // cost (the slider starts at the longest period) before any view callback reads them.
        val prolongationDefinition = loan.prolongDefinition!!
        presenter.prolongationDefinition = prolongationDefinition
        presenter.currentCostValue = prolongationDefinition.costs.last()
        presenter.loanId = loan.id
    }

    override fun openFile(path: String, label: String?, contentType: String?) {
        // Only the path is used; the label and content type are ignored.
        openDocument(path, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.standard_prolongation_title)
    }

    override fun onDocumentSelected(document: Document) {
        // Documents without a URL never reach the presenter.
        if (document.url != null) {
            presenter.openDocument(document)
        }
    }

    override fun onPaymentMethodSelected(method: PaymentIssueMethodDTO) {
    }

    override fun updateCostAndDays(cost: Float, days: Int, balance: Float) {
        // Float.toInt truncates, so a cost of 499.9 shows as 499.
        header.costValue.text = AmountFormatter.formatWholeMoney(cost.toInt(), currency)
        header.daysValue.text = days.toString()

        val backDateTextView = header.backDateValue

        // The return date is now plus the given days on the device calendar, and Calendar.add
        // carries over month and year ends, so 5 days from the last day of a month lands in the
        // next month.
        val currentDate = Date()
        val cal = Calendar.getInstance()
        cal.time = currentDate
        cal.add(Calendar.DATE, days)

        val backDate = cal.time

        backDateTextView.text = AmountFormatter.formatDate(backDate)

        // A zero or negative balance hides the balance line instead of showing it.
        if (balance > 0) {
            val balanceInfo = getString(
                    R.string.payment_balance_template,
                    AmountFormatter.formatMoney(balance, currency))
            showBalanceInfo(balanceInfo)
        } else {
            hideBalanceInfo()
        }
    }

    override fun showProlongationDays(
            minDays: Int, maxDays: Int, cost: Float,
            balance: Float) {
        // The seek bar always starts at 0 and its progress indexes the costs, one for each day
        // count; for example, 7 to 30 days gives a range of 0 to 23.
        header.daysSeekBar.max = presenter.prolongationDefinition.costs.lastIndex
        // Starting at the end matches the last cost set in onCreate. The listener is attached only
        // afterwards, so this first move does not fire onProgressChanged.
        header.daysSeekBar.progress = header.daysSeekBar.max
        header.daysSeekBar.setOnSeekBarChangeListener(this)

        header.costValue.text = AmountFormatter.formatWholeMoney(cost.toInt(), currency)
        val backDateTextView = header.backDateValue

        val currentDate = Date()
        val cal = Calendar.getInstance()
        cal.time = currentDate
        // maxDays fills the date and days fields here while the slider sits on the last cost, so
        // the two are expected to agree.
        cal.add(Calendar.DATE, maxDays)

        val backDate = cal.time

        backDateTextView.text = AmountFormatter.formatDate(backDate)

        header.daysValue.text = maxDays.toString()

        if (balance > 0) {
            val balanceInfo = getString(
                    R.string.payment_balance_template,
                    AmountFormatter.formatMoney(balance, currency)
            )
            showBalanceInfo(balanceInfo)
        } else {
            hideBalanceInfo()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    override fun showConfirmDialog(
            cost: Float, paymentMethod: PaymentIssueMethodDTO,
            document: Document) {
        // Passes the type, sum, method and document as arguments under string keys, which the
        // dialog has to look up by the same strings.
        val fragment = ProlongationConfirmDialog()
        val bundle = Bundle()
        bundle.putSerializable("PaymentFromBalanceConfirmDialog.KEY_TYPE", PaymentType.PROLONGATION)
        bundle.putFloat("PaymentFromBalanceConfirmDialog.KEY_PAYMENT_SUM", cost)
        bundle.putParcelable("PaymentFromBalanceConfirmDialog.KEY_PAYMENT_METHOD", paymentMethod)
        bundle.putParcelable("PaymentFromBalanceConfirmDialog.KEY_DOCUMENT", document)
        fragment.arguments = bundle
        // The child fragment manager ties the dialog's lifetime to this fragment, its listener.
        fragment.show(childFragmentManager, "PaymentFromBalanceConfirmDialog")
    }

    // The seek bar position is an index into the available prolongation cost options
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val prolongationDefinition = presenter.prolongationDefinition
        // progress stays between 0 and costs.lastIndex, so the index is in range. This runs for
        // user drags and programmatic changes alike, since fromUser is not checked.
        val cost = prolongationDefinition.costs[progress]
        presenter.currentCostValue = cost

        presenter.view.updateCostAndDays(cost.cost, cost.days, prolongationDefinition.balance)
        // Selection is enabled only when the balance covers the cost: a cost of 500 with a balance
        // of 400 disables it, and equal amounts keep it on.
        presenter.view.setSelectionEnabled(presenter.currentCostValue.cost <= prolongationDefinition.balance)
    }

    /**
     * Each of the dialog's three outcomes is passed straight to the presenter.
     */
    override fun onConfirm() = presenter.onConfirm()

    override fun onCancel() = presenter.onCancel()

    override fun onClose() = presenter.onClose()
}
