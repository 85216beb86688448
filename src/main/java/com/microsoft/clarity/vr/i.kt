package com.microsoft.clarity.vr

import com.microsoft.clarity.cq.z
import com.microsoft.clarity.fq.r
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The card payment page: the provider's page in the app, which ends with the payment's result. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PaymentWebView : com.microsoft.clarity.vh.e {
    /** Hands the payment's [result] to the screen that opened the page. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun g1(paymentType: r, result: z)

    /** Gives the page at [url] the session [token] as its cookie. */
    fun F(url: String, token: String)

    /** The page declined the payment. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun d1()
}

/**
 * The card payment screen. Its x0 (the payment is left while still being processed) stays out of
 * [PaymentWebView], whose view state would take its command for that of the base's X0.
 */
interface i : PaymentWebView {
    fun x0()
}
