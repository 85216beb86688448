package scoring

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** What the scoring presenter shows: the customer's name, the seconds left, and its requests to the screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ScoringCommands : com.microsoft.clarity.yd.i {
    fun onNameReceived(name: String)

    fun onTimerTick(seconds: Long)

    /** Goes one fact back. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPreviousPage()

    /** The backend wants the device data before it scores. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onDataCollectStart()

    /** The retry of the error view was pressed. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRetryRequested()

    /** The time is up: the screen asks the backend again. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRefresh()
}

/** The scoring screen; back (or close) asks to cancel the application. */
interface ScoringView : ScoringCommands {
    fun onLoanCancelClick(): Boolean
}
