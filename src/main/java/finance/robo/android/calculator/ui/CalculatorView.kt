/*
 * Lets the user pick a loan amount and a term with two seek bars, each paired with a
 * SliderCalculator that is given the bar's value label and a formatter for its text.
 * setDataForCalculation must run first: it sets both ranges, moves each bar to its minimum and
 * installs one shared change listener that forwards the new progress to the matching calculator.
 * setAmount and setPeriod reconfigure a bar for a new selected value, and getResult reads both
 * values back from the bars' current progress. Views, calculators and the layout id come from open
 * getters, so a subclass can replace any of them.
 */
package finance.robo.android.calculator.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import calculation.CalculationData
import com.microsoft.clarity.td.a
import com.microsoft.clarity.ud.SliderCalculator
import formatting.AmountFormatter
import listener.OnValueChangedListener
import robot.zaimer.ru.R

open class CalculatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val getAmountCurrent = lazy<TextView?> { findViewById<TextView>(R.id.amountCurrent) }
    private val getTermCurrent = lazy<TextView?> { findViewById<TextView>(R.id.termCurrent) }
    private val getGetMaxLimitButton = lazy<TextView?> { findViewById<TextView>(R.id.getMaxLimitButton) }
    private val getConditionsReBorrower = lazy<TextView?> { findViewById<TextView>(R.id.conditionsReBorrower) }

    private val getAmountSeekBar = lazy<AppCompatSeekBar?> { findViewById<AppCompatSeekBar>(R.id.amountSeekBar) }
    private val getTermSeekBar = lazy<AppCompatSeekBar?> { findViewById<AppCompatSeekBar>(R.id.termSeekBar) }

    /**
     * This is built lazily, so the label lookup inside it happens only on first use, after rView
     * is inflated. Terms are formatted as days, and amounts as money using the calc_currency
     * string.
     */
    private val getTermCalculator: Lazy<SliderCalculator> = lazy { SliderCalculator(getTermCurrent()) { AmountFormatter.formatDays(it, context) } }
    private val getAmountCalculator: Lazy<SliderCalculator> =
        lazy { SliderCalculator(getAmountCurrent()) { AmountFormatter.formatMoney(it, context.getString(R.string.calc_currency)) } }
    /**
     * This is read only when setDataForCalculation runs, so it must be set before that call.
     * Setting it later does not reach the button.
     */
    private var onNeedMoreClickListener: View.OnClickListener? = null

    /**
     * This inflates during construction through the open getRootLayoutId(), before any subclass
     * field is initialized.
     */
    val rView: View = LayoutInflater.from(context)
        .inflate(getRootLayoutId(), this)

    open fun getConditionsReBorrower(): TextView? {
        return getConditionsReBorrower.value
    }

    open fun getGetMaxLimitButton(): TextView? {
        return getGetMaxLimitButton.value
    }

    open fun getAmountCurrent(): TextView? {
        return getAmountCurrent.value
    }

    open fun getRootLayoutId(): Int {
        return R.layout.calculator_view
    }

    open fun getAmountSeekBar(): AppCompatSeekBar? {
        return getAmountSeekBar.value
    }

    open fun getTermCurrent(): TextView? {
        return getTermCurrent.value
    }

    open fun getTermSeekBar(): AppCompatSeekBar? {
        return getTermSeekBar.value
    }

    open fun setOnPeriodChangedListener(periodListener: OnValueChangedListener) {
        getTermCalculator().setListener(periodListener)
    }

    open fun setOnAmountChangedListener(amountListener: OnValueChangedListener) {
        getAmountCalculator().setListener(amountListener)
    }

    open fun setOnNeedMoreClickListener(view: View.OnClickListener) {
        onNeedMoreClickListener = view
    }

    open fun setDataForCalculation(
        calculatorData: CalculationData,
    ) {
        updateAmount(
            calculatorData.minAmount,
            calculatorData.maxAmount,
            calculatorData.amountStep,
        )

        updatePeriod(
            calculatorData.minPeriod,
            calculatorData.maxPeriod,
            calculatorData.periodStep,
        )

        // The listener is installed only if at least one bar exists. A single object serves both
        // bars and tells them apart by view id, so a subclass layout must keep the amountSeekBar
        // and termSeekBar ids for the events to reach a calculator.
        if (getAmountSeekBar() != null || getTermSeekBar() != null) {
            val listener = object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    when (seekBar.id) {
                        R.id.amountSeekBar -> {
                            getAmountCalculator().select(seekBar.progress)

                            // The limit is converted with toInt() before it is compared with the
                            // amount that valueAt gives for the new progress.
                            calculatorData.reBorrowerLimit?.let { borrowLimit ->
                                val selectedAmount = getAmountCalculator().valueAt(progress)
                                // Shown only while the selected amount exceeds the limit; when there
                                // is no limit, visibility is left as it is.
                                getConditionsReBorrower()?.let {
                                    com.microsoft.clarity.vd.b.o(it, selectedAmount > borrowLimit.toInt())
                                }
                            }
                        }

                        R.id.termSeekBar -> {
                            getTermCalculator().select(seekBar.progress)
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            }

            getAmountSeekBar()?.setOnSeekBarChangeListener(listener)
            getTermSeekBar()?.setOnSeekBarChangeListener(listener)
        }

        // This passes whatever setOnNeedMoreClickListener stored by this time, which is null if it
        // was never called.
        getGetMaxLimitButton()?.setOnClickListener(onNeedMoreClickListener)
    }

    open fun updateAmount(min: Int, max: Int, step: Int) {
        getAmountCalculator().setRange(min, max, step)
        // The bar starts at min.
        setAmount(min)
    }

    /**
     * The bar is configured first, and then the calculator selects the same
     * getProgress(selectedValue). This keeps the bar position and the calculator's selection in
     * step.
     */
    open fun setAmount(selectedValue: Int) {
        configureSeekBar(getAmountCalculator(), getAmountSeekBar(), selectedValue)
        getAmountCalculator().select(getAmountCalculator().getProgress(selectedValue))
    }

    open fun updatePeriod(min: Int, max: Int, step: Int) {
        getTermCalculator().setRange(min, max, step)
        setPeriod(min)
    }

    /**
     * A range of zero still needs a bar. Setting max 1 and progress 1 shows it full, and disabling
     * it stops the user from moving it.
     */
    private fun setUnitMaxProgressAndDisable(seekbar: AppCompatSeekBar?) {
        seekbar?.run {
            progress = 1
            max = 1
            isEnabled = false
        }
    }

    /**
     * This mirrors setAmount for the term bar and term calculator.
     */
    open fun setPeriod(selectedValue: Int) {
        configureSeekBar(getTermCalculator(), getTermSeekBar(), selectedValue)
        getTermCalculator().select(getTermCalculator().getProgress(selectedValue))
    }

    /**
     * options is the value to select, not a progress. It becomes a progress through
     * calculator.getProgress.
     */
    fun configureSeekBar(
        calculator: SliderCalculator,
        seekBar: AppCompatSeekBar?,
        options: Int,
    ) {

        // With maxValue() = 10000, minValue() = 1000 and stepValue() = 500, the bar gets 18 steps;
        // stepValue() must be nonzero whenever the range is.
        val range = calculator.maxValue() - calculator.minValue()

        // Equal min and max, as CalculatorViewWithoutPeriod forces for the term, leave a disabled
        // bar. The disabled bar's progress is then not taken from getProgress.
        if (range == 0)
            setUnitMaxProgressAndDisable(seekBar)
        else {
            // The max goes first: a progress above the bar's old max would be cut to it.
            seekBar?.isEnabled = true
            seekBar?.max = range / calculator.stepValue()
            seekBar?.progress = calculator.getProgress(options)
        }
    }

    /**
     * A missing bar counts as progress 0, so that side of the result is the calculator's value at
     * progress 0.
     */
    open fun getResult(): a = a(
        getAmountCalculator().valueAt(getAmountSeekBar()?.progress ?: 0),
        getTermCalculator().valueAt(getTermSeekBar()?.progress ?: 0)
    )

    /**
     * GONE removes the button from the layout as well as hiding it, so the views around it close
     * the gap.
     */
    fun hideMaxLimitButton() {
        getGetMaxLimitButton()?.visibility = View.GONE
    }

    open fun getAmountCalculator(): SliderCalculator {
        return getAmountCalculator.value
    }

    open fun getTermCalculator(): SliderCalculator {
        return getTermCalculator.value
    }
}
