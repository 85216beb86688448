package com.microsoft.clarity.gq

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The ESIA page in the app. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EsiaWebView : com.microsoft.clarity.vh.e {
    fun d1()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias f = EsiaWebView
