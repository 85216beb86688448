package com.microsoft.clarity.zn

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The prolongation agreement's screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ProlongationSignView : com.microsoft.clarity.yd.i {
    fun setContinueEnabled(enabled: Boolean)

    /** The customer's [name], the prolongation's days and whether the agreement is ticked. */
    fun showProlongationInfo(name: String, prolongTerm: Int, isAgree: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentLoadingFailed()

    /** The agreement is saved at [path]; [message] is its title, [type] its content type. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentSuccess(path: String, message: String, type: String)
}

typealias i = ProlongationSignView
