package datacollectui

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A screen that collects the device data through the data-collection dialog. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DataCollectView : MvpView {
    /** The screen's actions are off while the data is collected. */
    fun onStateChanged(disabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDataCollect()

    /** The dialog has given its result. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCompleted()

    /** The dialog was closed. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onHidden()
}
