package com.microsoft.clarity.ys

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The passport as the smart service read it, with its photo. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SmartDoneView : com.microsoft.clarity.yd.i {
    fun K0(passportData: com.microsoft.clarity.ds.b)

    /** The passport photo at [url]. */
    fun k(url: String)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias m = SmartDoneView
