package com.microsoft.clarity.vn

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The promo code dialog. */
interface PromoCodeView : com.microsoft.clarity.yd.i {
    /** The code is applied. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun M0()

    /** The server refused the code, saying why. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun x3(message: String)
}

typealias h = PromoCodeView
