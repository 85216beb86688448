package com.microsoft.clarity.wn

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The wait while the limit upgrade's photo is checked. */
interface UpgradeLimitInProcessView : com.microsoft.clarity.zs.b {
    /** The photo was refused. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun T2()
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias v = UpgradeLimitInProcessView
