package com.microsoft.clarity.ns

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The Mobile ID start and error screens: progress, errors; the buttons act through the presenter. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MobileIdView : com.microsoft.clarity.yd.i

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias h = MobileIdView
