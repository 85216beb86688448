package com.microsoft.clarity.bn

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The application was declined, and a partner offers a loan. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoanDeclinedWithUrlView : com.microsoft.clarity.yd.i {
    fun J1(userName: String)
}

typealias g = LoanDeclinedWithUrlView
