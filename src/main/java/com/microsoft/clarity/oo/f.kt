package com.microsoft.clarity.oo

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** What the card scoring presenter shows. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CardScoringCommands : com.microsoft.clarity.yd.i {
    /** The customer's name in the header. */
    fun A(name: String)

    /** The next fact. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun l()
}

/** The card scoring screen; close asks to cancel the application. */
interface CardScoringView : CardScoringCommands {
    fun showCancelDialog(): Boolean?
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias f = CardScoringView
