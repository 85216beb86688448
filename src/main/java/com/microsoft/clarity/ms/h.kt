package com.microsoft.clarity.ms

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The location step of registration. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AddGeoView : com.microsoft.clarity.yd.i {
    /** Shows the dialog that asks for the location permission. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun n()
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias h = AddGeoView
