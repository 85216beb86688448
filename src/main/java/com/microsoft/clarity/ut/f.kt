package com.microsoft.clarity.ut

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The verification wait: the customer's name in the title. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface VerificationView : com.microsoft.clarity.yd.i {
    fun P0(name: String)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias f = VerificationView
