package com.microsoft.clarity.mt

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The main screen while it finds out where the customer is. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : MvpView, com.microsoft.clarity.yd.b {
    /** The first screen is shown: the splash background goes. */
    fun F1()

    /** The support sheet: the chat, the line and its short number. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSupport()
}

/** Moxy's compiler needs an upper-case name; the activity uses this one. */
typealias e = MainView
