package com.microsoft.clarity.rt

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The cancelled underwriting's screen: the customer's name in the header. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface UnderwriterCanceledView : com.microsoft.clarity.yd.i {
    fun e1(name: String)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias e = UnderwriterCanceledView
