package wq

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import sq.SelectPaymentMethodView

/** The repayment amount screen: the sum typed or slid within the loan's bounds, then the way to pay. */
interface RepaymentView : SelectPaymentMethodView {
    /** The payable bounds [min]..[max]; the slider runs over [sliderMin]..[sliderMax]. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSumBounds(min: Float, max: Float, sliderMin: Float, sliderMax: Float)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSumAndBalance(sum: Float, balance: Float)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSliderProgress(sum: Float)

    /** The sum is below the least payment [sum]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSmallSumDialog(sum: Float)

    /** Paying a part ([sum]) does not move the due date; [onPositive] pays all the same. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProlongationWarning(sum: Float, onPositive: () -> Unit)
}
