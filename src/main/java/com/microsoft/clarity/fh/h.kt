package com.microsoft.clarity.fh

import javax.crypto.Cipher
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The PIN code screen: the keypad, the dots of the entered digits, the title and the dialogs. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PinView : com.microsoft.clarity.yd.i {
    /** Locks the keypad while the server checks the PIN code. */
    fun u0(loading: Boolean)

    /** Empties the dots. */
    fun X()

    /** [progress] digits entered. */
    fun a1(progress: Int)

    fun m1(progress: Int)

    /** Shows the controls of [pinMode]. */
    fun p2(pinMode: k)

    /** The generic error. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun q0()

    /** The server's errors of the PIN code fields. */
    fun S0(errorDetails: Map<String, List<String>>)

    /** Too many wrong tries: the PIN code is blocked. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun k2()

    /** Biometrics failed; null shows the default text. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun i1(messageStr: String?)

    /** The error under the dots; 0 hides it. */
    fun T(messageRes: Int)

    /** Offers to log in with biometrics from now on. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun A3()

    /** Asks for biometrics to unlock [cipher]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun I0(cipher: Cipher)

    fun R1(titleRes: Int)

    /** Shows the biometrics button, for [biometricType]. */
    fun Y(visible: Boolean, biometricType: i?)

    /** Tells how biometric login works. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun V2()

    /** Asks whether to log out to set a new PIN code. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun f2()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias h = PinView
