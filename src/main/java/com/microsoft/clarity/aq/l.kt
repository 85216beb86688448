package com.microsoft.clarity.aq

import com.microsoft.clarity.bq.i
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The reporting tab: reports by year and category, and the outcome of downloading one. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ReportingView : com.microsoft.clarity.yd.i {
    /** Reports by year, then by category. */
    fun Q(data: Map<String, Map<String, List<i>>>)

    /** The report [name] was saved to [path]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun a(path: String, name: String?, categoryCode: String?)

    /** The report could not be downloaded. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun b()

    fun j3(isVisible: Boolean)
}

typealias l = ReportingView
