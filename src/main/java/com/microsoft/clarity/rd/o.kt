package com.microsoft.clarity.rd

import finance.robo.android.bankcards.dto.BankCardDTO
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The list of the customer's bank cards. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CardsListView : com.microsoft.clarity.yd.i, com.microsoft.clarity.se.c<BankCardDTO> {
    /** The customer chose [card]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun r(card: BankCardDTO)

    /** The customer asked to add a card. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun w0()

    /** The cards could not be loaded. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun V3()
}

typealias o = CardsListView
