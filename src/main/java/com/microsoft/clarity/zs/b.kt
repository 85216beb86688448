package com.microsoft.clarity.zs

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The wait while a photo is checked: the photo sent. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface InProcessView : com.microsoft.clarity.yd.i {
    /** The photo at [url]. */
    fun k(url: String)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias b = InProcessView
