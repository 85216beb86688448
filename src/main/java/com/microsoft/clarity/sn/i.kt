package com.microsoft.clarity.sn

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The screen that changes the issue method of the offer. */
interface ChangeIssueMethodView : com.microsoft.clarity.pn.h {
    /** The server took [method]: it goes back to the offer. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun y1(method: com.microsoft.clarity.bq.e)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias i = ChangeIssueMethodView
