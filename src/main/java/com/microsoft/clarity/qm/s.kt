package com.microsoft.clarity.qm

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The login screen: the phone field, the consent and the continue button. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthView : com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {
    /** Enables continue. */
    fun L(isEnable: Boolean)

    /** Shows or hides the ESIA login. */
    fun n1(visible: Boolean)

    /** Shows the server's error. */
    fun I(errorMessage: String?)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias s = AuthView
