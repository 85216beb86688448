package com.microsoft.clarity.sm

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The ESIA login page. */
interface EsiaAuthorizationView : com.microsoft.clarity.gq.f {
    /** ESIA returned an error: it is shown in the ESIA error dialog. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEsiaError(title: String, message: String)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias j = EsiaAuthorizationView
