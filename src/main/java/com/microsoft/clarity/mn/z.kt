package com.microsoft.clarity.mn

import calculation.CalculationData
import com.microsoft.clarity.cq.p
import com.microsoft.clarity.cq.r
import com.microsoft.clarity.cq.s
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The installment offer screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface InstallmentCreditOfferView : com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {
    /** The offer is shown: its controls take taps from now on. */
    fun K2()

    /** Seconds until the code can be sent again. */
    fun C(seconds: Int)

    /** The calculator's amount. */
    fun f(amount: Int, period: Int)

    /** A promo code is applied. */
    fun j()

    /** The time until which the sent code holds. */
    fun G(localTimePlusOneMinute: String)

    /** Whether the offer can be signed now. */
    fun t(enabled: Boolean)

    /** The offer's amounts, rate, payments and date. */
    fun l0(creditOffer: p)

    /** How the money goes out. */
    fun m(details: s)

    /** Shows the payment schedule of [amount]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun x1(amount: Int)

    /** The calculator's bounds and the price of each amount. */
    fun v(data: CalculationData, percents: HashMap<Int, r>)
}

typealias z = InstallmentCreditOfferView
