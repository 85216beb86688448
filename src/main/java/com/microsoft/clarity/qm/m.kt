package com.microsoft.clarity.qm

import com.microsoft.clarity.fq.i1
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.SkipStrategy

/** The login code screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthOtpCodeView : com.microsoft.clarity.jt.c {
    /** Shows the number the code went to, and the extra input of [signUpStep] if any. */
    fun Q0(signUpStep: i1?, phoneNumber: String)

    /** The entered data do not match the customer's: the login cannot go on. */
    @StateStrategyType(SkipStrategy::class)
    fun s()
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias m = AuthOtpCodeView
