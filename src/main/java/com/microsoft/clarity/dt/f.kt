package com.microsoft.clarity.dt

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The review of a picked passport photo for the smart service. */
interface SmartSelectPhotoView : com.microsoft.clarity.wg.c {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(throwable: Throwable)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias f = SmartSelectPhotoView
