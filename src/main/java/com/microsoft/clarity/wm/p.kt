package com.microsoft.clarity.wm

import com.microsoft.clarity.cq.g
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The issued loan: its status, the amount to pay and the payment and prolongation buttons. */
@StateStrategyType(AddToEndSingleStrategy::class)
// Not a yd.i: Moxy names its commands by method, and f0 would clash with yd.i's F0.
interface ActiveLoanView : moxy.MvpView {
    fun M2(loading: Boolean)

    fun A2(refresh: (() -> Unit)?)

    fun P3(refresh: (() -> Unit)?)

    fun v3(loan: g)

    /** The amount to pay. */
    fun f0(amount: Double)

    /** Hides the amount's error. */
    fun V()

    /** The amount is below the least payment [amount]. */
    fun i3(amount: Double)

    /** The amount is above the rest of the debt [amount]. */
    fun Y3(amount: Double)

    fun V0(enabled: Boolean)

    fun y(show: Boolean, title: String, message: String, level: q)

    /** Opens the exact-amount sheet. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun Z1(amount: Double, minAmount: Double, maxAmount: Double)

    /** Asks whether to give up the discount [amount] for a prolongation. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun p1(amount: Double)
}

typealias p = ActiveLoanView
