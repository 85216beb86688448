package com.microsoft.clarity.hn

import com.microsoft.clarity.cq.v
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The application in process: the greeting, its amount and term. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoanInProcessView : com.microsoft.clarity.yd.i {
    fun W1(name: String)

    fun B2(loan: v)
}

typealias f = LoanInProcessView
