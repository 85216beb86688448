package com.microsoft.clarity.yd

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
/**
 * An activity that shows messages and errors for the fragments of [com.microsoft.clarity.yd.i].
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface b {
    fun X0(message: String)

    fun A2(refresh: (() -> Unit)? = null)

    fun P3(refresh: (() -> Unit)? = null)

}
