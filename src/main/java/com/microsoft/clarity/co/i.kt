package com.microsoft.clarity.co

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.BalanceDTO

/** The profile tab: the customer's name, balance and the menu items the customer may use. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileView : com.microsoft.clarity.yd.i {
    /** Shows the customer's name. */
    fun M1(profile: com.microsoft.clarity.dq.d)

    /** Shows the balance in place of its button. */
    fun r0(balance: BalanceDTO)

    /** The balance is being loaded. */
    fun b0(isLoading: Boolean)

    /** Shows the complaint item. */
    fun H(isVisible_: Boolean)

    /** Shows the invite-a-friend item. */
    fun k1(isVisible_: Boolean)

    /** Shows the bank cards item. */
    fun l1(isVisible_: Boolean)
}

typealias i = ProfileView
