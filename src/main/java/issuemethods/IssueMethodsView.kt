package issuemethods

import android.os.Bundle
import finance.robo.android.core.ui.list.IRecyclerViewItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/** The list of the ways to receive the money. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface IssueMethodsView : com.microsoft.clarity.yd.i {
    /** The methods; the list comes whole, in one page. */
    fun onItemsLoaded(data: List<IRecyclerViewItem>, page: Int, pageCount: Int, isLast: Boolean)

    /** The card method needs a saved card first. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onAddCardNeeded(issueMethod: PaymentIssueMethodDTO)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showGenericError()

    /** Loads the methods anew. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun refresh()
}

/** The data collection asked for by the server is done: the methods are loaded anew. */
class DataCollectResultListener(private val view: IssueMethodsView) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) = view.refresh()
}
