package com.microsoft.clarity.qn

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The sheet telling that a card was added. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AddedCardView : com.microsoft.clarity.yd.i {
    /** Shows the card's logo and its title. */
    fun f3(logoRes: Int, titleText: String)
}

typealias f = AddedCardView
