/*
 * Calculator header that reuses CalcHeaderView and only swaps in the without-period header layout
 * through getRootLayoutId.
 */
package robot.zaimer.ru.calculator.withoutperiod

import android.content.Context
import android.util.AttributeSet
import finance.robo.android.calculator.ui.CalcHeaderView
import robot.zaimer.ru.R

class CalcHeaderViewWithoutPeriod(context: Context, attributeSet: AttributeSet?) : CalcHeaderView(context, attributeSet, 0) {
    override fun getRootLayoutId(): Int =
        R.layout.content_calculator_header_without_period
}
