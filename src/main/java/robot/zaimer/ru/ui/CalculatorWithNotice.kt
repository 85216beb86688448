/*
 * Adds a return summary and a period notice to the shared calculator view. Each change from the
 * amount or term calculator, and each new percents map, refreshes the rate and return-amount
 * texts. The values come from the entry keyed by the current result's a and b. The change is then
 * forwarded to whichever listener the caller registered. Close and apply clicks go straight to the
 * caller's listeners.
 */
package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import calculation.Percent
import finance.robo.android.calculator.ui.CalculatorView
import formatting.AmountFormatter
import java.util.HashMap
import listener.OnValueChangedListener
import robot.zaimer.ru.R

class CalculatorWithNotice (context: Context, attrs: AttributeSet?) : CalculatorView(context, attrs, 0) {

    override fun getRootLayoutId(): Int = R.layout.calculator_view_with_notice


    private val buttonApply by lazy {
        findViewById<Button>(R.id.buttonApply)
    }

    private val viewClose by lazy {
        findViewById<View>(R.id.viewClose)
    }

    private val textReturnAmount by lazy {
        findViewById<TextView>(R.id.textReturnAmount)
    }

    private val textReturnRate by lazy {
        findViewById<TextView>(R.id.textReturnRate)
    }

    private val viewPeriodNotice by lazy {
        findViewById<NoticeView>(R.id.viewPeriodNotice)
    }

    /**
     * Lookup table keyed by Pair(result.a, result.b). Assigning it, even to null, runs
     * updateReturnInfo at once, so the texts match the new data without waiting for a slider move.
     */
    var percents: HashMap<Pair<Int, Int>, Percent>? = null
        set(value) {
            field = value
            updateReturnInfo()
        }

    private var amountChangedListener: OnValueChangedListener? = null

    private var periodChangedListener: OnValueChangedListener? = null

    /**
     * Stored here rather than passed to the base class, so the init lambdas can refresh the texts
     * first and then call it.
     */
    override fun setOnAmountChangedListener(listener: OnValueChangedListener) {
        amountChangedListener = listener
    }

    override fun setOnPeriodChangedListener(listener: OnValueChangedListener) {
        periodChangedListener = listener
    }

    fun setOnCloseButtonClickListener(listener: OnClickListener) {
        viewClose.setOnClickListener(listener)
    }

    fun setOnApplyButtonClickListener(listener: OnClickListener) {
        buttonApply.setOnClickListener(listener)
    }

    fun showPeriodNotice(title: String, message: String) { with (viewPeriodNotice) {
        this.title = title
        this.message = message
        visibility = View.VISIBLE
    } }

    // The calculators report to this view, which refreshes the return texts and passes the value on.
    init {
        getAmountCalculator().setListener {
            updateReturnInfo()
            amountChangedListener?.onValueChanged(it)
        }
        getTermCalculator().setListener {
            updateReturnInfo()
            periodChangedListener?.onValueChanged(it)
        }
    }

    fun updateReturnInfo() {
        val result = getResult()

        // With no table, or no entry for the current pair, it returns before touching the texts,
        // so they keep their last values.
        val percents = percents?:return
        val percentData = percents[Pair(result.a, result.b)] ?:return

        textReturnRate.text = context.getString(R.string.percent_template, percentData.rate)
        // Amount plus the entry's overpayment, e.g. 10000 + 1500 is formatted as 11500 with the
        // currency string.
        textReturnAmount.text = AmountFormatter.formatMoney(result.a + percentData.overpayment, context.getString(R.string.calc_currency))
    }

}
