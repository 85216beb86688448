package com.microsoft.clarity.wn

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The review of a file for the limit upgrade. */
interface UpgradeLimitSelectPhotoView : com.microsoft.clarity.wg.c {
    /** The photo was refused: the intro tells why. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun o0(textError: String)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias l0 = UpgradeLimitSelectPhotoView
