package finance.robo.android.calculator.ui

import android.content.Context
import android.util.AttributeSet
import com.microsoft.clarity.ud.SliderCalculator
import listener.OnValueChangedListener
import robot.zaimer.ru.R

open class CalculatorViewWithoutPeriod(context: Context, attrs: AttributeSet?) :
    CalculatorView(context, attrs) {

    /**
     * Base methods such as setPeriod and getResult go through getTermCalculator, so they all use
     * this one.
     */
    private val fixedTermCalculator: Lazy<SliderCalculator> = lazy { SliderCalculator() }

    override fun getTermCalculator(): SliderCalculator {
        return fixedTermCalculator.value
    }

    override fun getRootLayoutId(): Int {
        return R.layout.calculator_view_without_period
    }

    /**
     * Period changes are never reported, since the term cannot move.
     */
    override fun setOnPeriodChangedListener(periodListener: OnValueChangedListener) {}

    // The term is fixed: the range collapses to the given value.
    final override fun updatePeriod(min: Int, max: Int, step: Int) {
        // min becomes max, so super's setPeriod(min) selects max.
        super.updatePeriod(max, max, 1)
    }
}
