package com.microsoft.clarity.nn

import calculation.CalculationData
import calculation.Percent
import com.microsoft.clarity.cq.s
import com.microsoft.clarity.ln.d
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The PDL credit offer screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PdlCreditOfferView : com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {
    /** The calculator's bounds and prices; on a 31-day term the term is fixed. */
    fun H1(data: CalculationData, percents: HashMap<Pair<Int, Int>, Percent>, is31DayTerm: Boolean)

    /** The offer's amounts, rate and return date. */
    fun w2(creditOffer: d)

    /** A promo code is applied. */
    fun j()

    /** How the money goes out. */
    fun m(details: s)

    /** Whether the offer can be signed now. */
    fun t(enabled: Boolean)

    /** The time until which the sent code holds. */
    fun G(localTimePlusOneMinute: String)

    /** Seconds until the code can be sent again. */
    fun C(seconds: Int)

    /** The term the lender advises, in days. */
    fun s0(days: Int)

    /** No term is advised. */
    fun e0()

    /** The calculator's amount and term. */
    fun f(amount: Int, period: Int)
}

typealias b = PdlCreditOfferView
