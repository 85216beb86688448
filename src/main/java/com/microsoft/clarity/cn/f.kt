/*
 * Moxy view of a loan's details; M3 receives them, and the latest call per method is replayed on
 * reattach.
 */
package com.microsoft.clarity.cn

import com.microsoft.clarity.cq.t
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A loan's details with its documents. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoanDetailsView : com.microsoft.clarity.yd.i {
    fun M3(details: t)
}

typealias f = LoanDetailsView
