package hc

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The older add-card screen: the acquirer's page in a web view. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AddCardView : MvpView {
    /** The page could not be had; retry asks for it again. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishCancelled()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishSuccessfully()

    /** Opens [url], with the session's Authorization header when [authorized]. */
    fun showUrl(url: String, authorized: Boolean)

    fun showProgressBar()

    fun showRoundProgressBar()

    fun hideProgressBar()
}
