package documents

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A web page with documents to download. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentView : com.microsoft.clarity.yd.i {
    /** Loads the page with the session's [headers]. */
    fun loadUrlWithHeaders(headers: Map<String, String>)

    fun setLoading(isLoading: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadingError()

    /** The document [name] from [url] was saved at [path]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentDialog(path: String, name: String, url: String)
}
