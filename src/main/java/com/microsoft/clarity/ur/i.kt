package com.microsoft.clarity.ur

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The Sberbank Online instructions: the sum to pay and the payee's name. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SberbankOnlineView : com.microsoft.clarity.yd.i {
    /** The [amount] to pay to the payee [name]; Continue opens Sberbank Online. */
    fun P(amount: Double, name: String)
}

typealias i = SberbankOnlineView
