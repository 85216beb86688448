package com.microsoft.clarity.vs

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The registration SMS code screen, with the birth date or name when the server asks for them. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OtpCodeRegistrationView : com.microsoft.clarity.jt.c {
    fun showMessage(message: String)

    /** Too many wrong codes: the screen locks. */
    fun showCredentialsError()

    fun setFioVisible(visible: Boolean)

    fun setBirthDateVisible(visible: Boolean)

    /** Field errors of the profile, sent back to the profile screen. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDetailsErrors(details: Map<String, List<String>>)

    fun showErrorText(errorTxt: String)

    fun showErrorResId(stringRes: Int)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias k = OtpCodeRegistrationView
