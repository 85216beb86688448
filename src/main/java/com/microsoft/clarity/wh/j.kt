package com.microsoft.clarity.wh

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The SMS code screen: confirm and resend buttons and the countdown before a resend. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface j : com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {
    /** Enables or disables resend. */
    fun O3(show: Boolean)

    /** Seconds left before the code can be sent again; 0 unlocks resend. */
    fun K1(seconds: Long)

    /** Enables or disables confirm. */
    fun q3(show: Boolean)
}
