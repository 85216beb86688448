package com.microsoft.clarity.xs

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A smart step that asks for the passport photo (wait for it, or take it again). */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SmartPhotoStepView : com.microsoft.clarity.yd.i

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias f = SmartPhotoStepView
