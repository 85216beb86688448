/*
 * Inflates a layout with two number pickers and binds each one to a SliderCalculator whose range
 * comes from CalculationData, so that a picker position is a progress index and the picker shows
 * the formatted value at that index. A change from a picker, or a call to setAmount or setPeriod,
 * recomputes the refund text. The refund is the chosen amount plus the overpayment looked up in
 * the percents map by the (amount, term) pair. setDataForCalculation must run before the pickers
 * have a range, while setPercents may come at any time.
 */
package com.microsoft.clarity.ud

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import calculation.CalculationData
import calculation.Percent
import com.microsoft.clarity.td.a
import com.shawnlin.numberpicker.NumberPicker
import formatting.AmountFormatter
import robot.zaimer.ru.R

/**
 * The loan calculator with two number pickers, amount and term, each step of the range one
 * value of the picker; the sum to return (amount and interest) follows the choice, and the
 * continue button hands it on. Subclasses give the term's slider.
 */
abstract class m(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // This block is declared above the fields so that the layout is already inflated when
        // their findViewById calls run.
        LayoutInflater.from(context).inflate(R.layout.calculator_number_picker, this, true)
    }

    private val currency = context.getString(R.string.rur)
    private val amountPicker: NumberPicker = findViewById(R.id.customCalculatorAmountPicker)
    private val termPicker: NumberPicker = findViewById(R.id.customCalculatorTermPicker)
    private val refundSum: TextView = findViewById(R.id.customCalculatorRefundSum)
    /**
     * This slider has no value view, because the picker shows the values itself.
     */
    private val amountCalculator = SliderCalculator(null) { AmountFormatter.formatMoney(it, currency) }
    /**
     * Keyed by the (amount, term) pair, and null until setPercents is called.
     */
    private var percents: HashMap<Pair<Int, Int>, Percent>? = null

    /**
     * Every use goes through this getter rather than the field, so a subclass that overrides it
     * replaces the amount slider everywhere.
     */
    open fun getAmountCalculator(): SliderCalculator = amountCalculator

    abstract fun getTermCalculator(): SliderCalculator

    fun setDataForCalculation(data: CalculationData) {
        getAmountCalculator().setRange(data.minAmount, data.maxAmount, data.amountStep)
        getTermCalculator().setRange(data.minPeriod, data.maxPeriod, data.periodStep)
        configure(amountPicker, getAmountCalculator()) { AmountFormatter.formatMoney(it, currency) }
        configure(termPicker, getTermCalculator()) { AmountFormatter.formatDays(it, context) }
    }

    private fun configure(picker: NumberPicker, calculator: SliderCalculator, format: (Int) -> String) {
        // For example, min 1000, max 5000 and step 1000 give getProgress(5000) = 4 and a count of
        // 5, so positions 0 to 4 show 1000 to 5000.
        val count = calculator.getProgress(calculator.maxValue()) + 1
        // The old labels are cleared first, so the picker never holds an array that is shorter
        // than the new range while min and max change.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = count - 1
        picker.displayedValues = Array(count) { format(calculator.valueAt(it)) }
        // The third argument is the new picker position, which the slider treats as its progress.
        picker.setOnValueChangedListener { _, _, progress ->
            calculator.select(progress)
            updateRefund()
        }
    }

    fun setPercents(percents: HashMap<Pair<Int, Int>, Percent>) {
        this.percents = percents
        updateRefund()
    }

    open fun setAmount(amount: Int) {
        // Turns an amount into a picker position; with min 1000 and step 1000, 3000 gives 2, and
        // 3500 also gives 2.
        amountPicker.value = getAmountCalculator().getProgress(amount)
        updateRefund()
    }

    open fun setPeriod(period: Int) {
        termPicker.value = getTermCalculator().getProgress(period)
        updateRefund()
    }

    /**
     * Reads both values back from the current picker positions, amount first and term second.
     */
    fun getResult(): a = a(getAmountCalculator().valueAt(amountPicker.value), getTermCalculator().valueAt(termPicker.value))

    fun setOnContinueButtonClickListener(listener: OnClickListener) =
        findViewById<Button>(R.id.customCalculatorContinue).setOnClickListener(listener)

    private fun updateRefund() {
        val result = getResult()
        // Without percents, or without an entry for this pair, the previous refund text stays.
        val price = percents?.get(Pair(result.a, result.b)) ?: return
        // For example, an amount of 5000 with an overpayment of 750 shows 5750.
        refundSum.text = AmountFormatter.formatMoney(result.a + price.overpayment, currency)
    }
}
