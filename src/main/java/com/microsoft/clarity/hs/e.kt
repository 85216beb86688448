package com.microsoft.clarity.hs

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The passport shown read-only for the customer to confirm or change. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CheckPassportView : com.microsoft.clarity.yd.i {
    fun h0(fullPassportData: com.microsoft.clarity.ds.b)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias e = CheckPassportView
