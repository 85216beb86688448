package com.microsoft.clarity.ym

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The exact-amount sheet: rubles and kopecks within the least and most payment. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AmountView : com.microsoft.clarity.yd.i {
    fun w1(isContinueButtonEnabled: Boolean)

    /** Fills the fields. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun d3(rubleVal: String, kopeckVal: String)

    /** The allowed range. */
    fun q2(minimalAmountValue: Double, maximalAmountValue: Double)

    /** The amount is chosen: the sheet sends it and closes. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun X2(amount: Double)

    /** The most digits the rubles may have. */
    fun j1(maxLength: Int)
}

typealias h = AmountView
