package rating

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A screen that may ask to rate the app. */
interface RateView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRateDialog()
}
