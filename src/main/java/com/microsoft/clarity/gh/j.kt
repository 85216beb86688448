package com.microsoft.clarity.gh

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The app's PIN code screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PinCodeView : com.microsoft.clarity.fh.h

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias j = PinCodeView
