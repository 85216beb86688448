package com.microsoft.clarity.an

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The application was declined, with no partner's offer. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoanDeclinedWithoutUrlView : com.microsoft.clarity.yd.i {
    fun B1(userName: String)
}

typealias e = LoanDeclinedWithoutUrlView
