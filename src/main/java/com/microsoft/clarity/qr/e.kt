package com.microsoft.clarity.qr

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The page of the ways to pay offline (banks, terminals, transfers). */
interface OfflinePaymentMethodsView : com.microsoft.clarity.pn.h {
    /** A document of a method could not be loaded. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun b()

    /** The document [name] of a method was saved at [path] (from [fileUrl]). */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun a(path: String, name: String?, fileUrl: String?)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias e = OfflinePaymentMethodsView
