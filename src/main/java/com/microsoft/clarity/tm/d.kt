package com.microsoft.clarity.tm

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The acquirer's page where a card is added. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AddCardWebView : com.microsoft.clarity.vh.e {
    /** The page ended without a card. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun d1()

    /** Gives the page at [url] the session [token] as its cookie. */
    fun F(url: String, token: String)

    /** The card is saved. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun B3()
}

/**
 * The card page screen. Its x0 (the page reached its end: it loads no further) stays out of
 * [AddCardWebView], whose view state would take its command for that of the base's X0.
 */
interface d : AddCardWebView {
    fun x0()
}
