package com.microsoft.clarity.rg

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A container of photo steps: asks whether to cancel taking the photos. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PhotoStepsView : com.microsoft.clarity.yd.i {
    /** Asks whether to cancel. */
    fun C1()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias j = PhotoStepsView
