package com.microsoft.clarity.`in`

import com.microsoft.clarity.fq.x0
import java.util.Date
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The customer has reached a limit of new loans: which one, and from when a loan is available. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoanLimitExceededView : com.microsoft.clarity.yd.i {
    fun V1(name: String, type: x0, date: Date?)
}

typealias f = LoanLimitExceededView
