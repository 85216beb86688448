package com.microsoft.clarity.mo

import calculation.CalculationData
import calculation.Percent
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The guest calculator: amount slider, the total to repay and the contest banner. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface StartCalculatorView : com.microsoft.clarity.yd.i {
    /** Puts the sliders and the header at [amount] for [period] days. */
    fun f(amount: Int, period: Int)

    /** The slider ranges, and the price of each (amount, term). */
    fun v(dataForCalculation: CalculationData, percents: HashMap<Pair<Int, Int>, Percent>)

    /** Shows the contest banner while a contest runs. */
    fun W3(show: Boolean)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias b = StartCalculatorView
