/*
 * New-year calculator slider view that shows the total to repay for the chosen amount, plus a
 * struck-through undiscounted total and a discount label. period and percents are set from
 * outside. Each setter, like every progress change on the amount seek bar, recomputes the figures
 * in updateSums. The rate is looked up by the pair of slider amount and period, so the overpayment
 * is added only once both are set and the table holds that exact pair. The seek-bar listener is
 * installed in setDataForCalculation after the parent setup, and it replaces any listener the
 * parent set.
 */
package robot.zaimer.ru.calculator.withoutperiod.newyear

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar
import android.widget.TextView
import calculation.Percent as c
import com.microsoft.clarity.ud.SliderCalculator
import finance.robo.android.calculator.ui.CalculatorView
import formatting.AmountFormatter
import kotlin.Pair as g
import robot.zaimer.ru.R

class CalculatorViewWithoutPeriodNewYear(context: Context, attributeSet: AttributeSet?) : CalculatorView(context, attributeSet, 0) {

    /**
     * Null until setPeriod is first called. While it is null, updateSums finds no rate and shows
     * the bare amount.
     */
    private var period: Int? = null

    /**
     * Keyed by (amount, period). Assigning a new table refreshes the sums at once.
     */
    var percents: HashMap<g<Int, Int>, c>? = null
        set(value) {
            field = value
            updateSums()
        }

    private val currency = context.getString(R.string.calc_currency)

    override fun getRootLayoutId(): Int =
        R.layout.calculator_view_without_period_new_year

    /**
     * Looked up on first access and cached, including a null result if the id is absent; every use
     * goes through safe calls.
     */
    private val totalSumTVLazy = lazy { findViewById<TextView>(R.id.totalSumTV) }
    private val noDiscountSumLazy = lazy { findViewById<TextView>(R.id.noDiscountSumTV) }
    private val discountPercentLazy = lazy { findViewById<TextView>(R.id.discountPercentTV) }
    /**
     * Built on first use from getAmountCurrent() and a formatter that renders values as money in
     * the calculator currency.
     */
    private val amountCalculatorLazy = lazy { SliderCalculator(getAmountCurrent()) { AmountFormatter.formatMoney(it, currency) } }

    private val totalSumTV: TextView?
        get() = totalSumTVLazy.value
    private val noDiscountSum: TextView?
        get() = noDiscountSumLazy.value
    private val discountPercent: TextView?
        get() = discountPercentLazy.value
    override fun getAmountCalculator(): SliderCalculator =
        amountCalculatorLazy.value

    override fun setPeriod(period: Int) {
        this.period = period

        updateSums()
    }

    @SuppressLint("SetTextI18n")
    fun updateSums() {
        // The amount is valueAt of the seek bar progress, or of ZERO when there is no seek bar.
        val amount = getAmountCalculator().valueAt(getAmountSeekBar()?.progress ?: ZERO)
        var percent: c? = null
        period?.let { period ->
            percents?.let { percents ->
                percent = percents[g(amount, period)]
            }
        }
        // Float division keeps small discounts from truncating to 0. Example: amount 10000,
        // overpayment 1500, discount 20 gives 10000 + 0.8 * 1500 = 11200.
        val totalSum = amount.toFloat() + (percent?.let {
            val sumPercent = (100 - it.discount) / 100.toFloat() * it.overpayment
            sumPercent
        } ?: 0f)

        // The undiscounted total adds the full overpayment: amount 10000 with overpayment 1500
        // gives 11500.
        val noDiscountSum = amount.toFloat() + (percent?.let {
            it.overpayment
        } ?: 0f)

        // toInt truncates toward zero, so a total of 11200.6 is shown as 11200.
        totalSumTV?.text = com.microsoft.clarity.a6.c.k(totalSum.toInt(), currency)

        // The strike-through flag is ORed in on every call, so it stays set however often
        // updateSums runs.
        this.noDiscountSum?.paintFlags = (this.noDiscountSum?.paintFlags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG

        // The crossed-out price and the discount label are shown only when discount is positive. Zero
        // or a negative value hides both.
        if (percent != null && percent!!.discount > 0) {
            this.noDiscountSum?.let { com.microsoft.clarity.vd.b.o(it, true) }
            // Unqualified noDiscountSum here is the local Float, while this.noDiscountSum is the
            // TextView.
            this.noDiscountSum?.text = com.microsoft.clarity.a6.c.j(noDiscountSum, context.getString(R.string.calc_currency))
            this.discountPercent?.let { com.microsoft.clarity.vd.b.o(it, true) }
            // With discount 20 the label reads "-20%".
            this.discountPercent?.text = "-${percent?.discount}%"
        } else {
            this.noDiscountSum?.let { com.microsoft.clarity.vd.b.o(it, false) }
            this.discountPercent?.let { com.microsoft.clarity.vd.b.o(it, false) }
        }
    }

    override fun setDataForCalculation(data: calculation.CalculationData) {
        super.setDataForCalculation(data)
        // Every progress change, whether from the user or from code since fromUser is ignored,
        // calls select with the new progress and then recomputes the sums.
        getAmountSeekBar()?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                getAmountCalculator().select(seekBar.progress)
                updateSums()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
    }

    companion object {
        const val ZERO = 0
    }
}
