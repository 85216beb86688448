package vq

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The web page on which a paid prolongation is activated. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface ProlongationActivationView : com.microsoft.clarity.vh.e {
    /** The page's error view asks to try again. */
    fun onRetryRequested()

    /** The page's error view asks to go back to the cabinet. */
    fun onCabinetRequested()

    /** Downloads the file at [path] that the page offers as [name]. */
    fun downloadFile(path: String, name: String, contentDisposition: String?)
}
