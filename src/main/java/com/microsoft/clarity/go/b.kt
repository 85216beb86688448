package com.microsoft.clarity.go

import com.microsoft.clarity.cq.z
import com.microsoft.clarity.xn.e
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.milestone.entity.Milestone

/** The cabinet: its tabs, its notification bar, and the results it passes on to its screens. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CabinetView : moxy.MvpView {
    /** A payment has ended with [result]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun L3(result: z)

    /** A prolongation has ended with [prolongation]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun F2(prolongation: e)

    /** The customer's step has changed to [milestone]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun Y2(milestone: Milestone)

    /** Shows the tab at [position]. */
    fun W2(position: Int)

    /** Shows the notification [messageRes] with [args]; while [isLoading] with a spinner. */
    fun p3(messageRes: Int, isLoading: Boolean, args: String?)

    /** Hides the notification. */
    fun h2()
}

/** Moxy's compiler needs an upper-case name; the cabinet screen uses this one. */
typealias b = CabinetView
