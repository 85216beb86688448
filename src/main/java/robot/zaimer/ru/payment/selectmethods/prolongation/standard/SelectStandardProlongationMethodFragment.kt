/*
 * Shows the standard loan prolongation screen: a header with the prolongation period, its cost and
 * the next due date, placed above the base payment-method list. onCreate gives the presenter the
 * loan's definition and id, and setupBottomView inflates the header. The presenter later calls
 * updatePeriodInfo to fill the header, so the header must already exist by then.
 */
package robot.zaimer.ru.payment.selectmethods.prolongation.standard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import formatting.AmountFormatter

import java.util.Calendar
import java.util.Date

import moxy.presenter.InjectPresenter

import kotlinx.android.synthetic.main.content_prolongation_header.view.*

import robot.zaimer.ru.R
import robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment

import standard.StandardProlongationPresenter
import standard.StandardProlongationView

class SelectStandardProlongationMethodFragment :
	BaseSelectPaymentMethodFragment<StandardProlongationView, StandardProlongationPresenter>(),
	StandardProlongationView {

    @InjectPresenter
    override lateinit var presenter: StandardProlongationPresenter

    private lateinit var header: View

    override fun setupBottomView(root: ViewGroup) {
        header = View.inflate(fragmentContext, R.layout.content_prolongation_header, null)
        root.addView(header)
    }

    override fun onBackPressed(): Boolean? {
        presenter.logEvent("InterruptedLoanProlong")
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the loan has no prolongation definition. Unlike the commission screen, no
        // initial cost is chosen here.
        presenter.prolongationDefinition = loan.prolongDefinition!!
        presenter.loanId = loan.id
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.standard_prolongation_title)
    }

    override fun updatePeriodInfo(period: Int, cost: Float, balance: Float) {
        header.periodValue.text = AmountFormatter.formatDays(period, fragmentContext)
        // The cost is formatted with formatMoney on the float directly, without truncating it to
        // an integer first.
        header.costValue.text = AmountFormatter.formatMoney(cost, currency)

        val nextDateTextView = header.nextDateValue

        val currentDate = Date()
        val cal = Calendar.getInstance()
        cal.time = currentDate
        // The next date is today plus period days, with Calendar.add carrying over month and year
        // ends.
        cal.add(Calendar.DATE, period)

        val nextDate = cal.time

        nextDateTextView.text = AmountFormatter.formatDate(nextDate)

        // Only a positive balance is shown; zero or a negative balance hides the line.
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
}
