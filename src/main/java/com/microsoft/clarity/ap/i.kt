package com.microsoft.clarity.ap

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The complaint's personal data: name, phone, e-mail and the consent. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PersonalInfoView : com.microsoft.clarity.yd.i {
    /** The server's error [text]. */
    fun I(text: String?)

    /** Hides the error. */
    fun d0()

    fun h(enabled: Boolean)

    /** Fills in what the server knows of the customer. */
    fun P2(fio: String, phone: String, email: String)
}

typealias i = PersonalInfoView
