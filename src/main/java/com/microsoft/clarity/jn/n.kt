package com.microsoft.clarity.jn

import calculation.CalculationData
import calculation.Percent
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The new loan calculator. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface NewLoanView : com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {
    /** The chosen amount and term. */
    fun f(amount: Int, period: Int)

    /** The customer's conditions and the price of each (amount, term). */
    fun v(dataForCalculation: CalculationData, percents: HashMap<Pair<Int, Int>, Percent>)

    /** The daily rate in percent. */
    fun H0(dailyPercent: Float)

    /** The notice on the chosen amount. */
    fun A0(visible: Boolean, title: String, message: String)

    /** The limit upgrade notice, and the button's text. */
    fun a0_2(visible: Boolean, buttonTextId: Int)
}

typealias n = NewLoanView
