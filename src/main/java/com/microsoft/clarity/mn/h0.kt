/*
 * AddToEndSingleStrategy replays only the latest o call to a reattached view, so it sees the
 * newest schedule.
 */
package com.microsoft.clarity.mn

import com.microsoft.clarity.cq.b0
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The payment schedule sheet. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ScheduleDetailsView : com.microsoft.clarity.yd.i {
    /** The schedule's payments. */
    fun o(paymentSchedules: List<b0>)
}

typealias h0 = ScheduleDetailsView
