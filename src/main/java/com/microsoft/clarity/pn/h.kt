package com.microsoft.clarity.pn

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/** A list of the ways the money can be received. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MethodsView : com.microsoft.clarity.se.c<PaymentIssueMethodDTO>, com.microsoft.clarity.yd.i {
    /** The methods could not be loaded or chosen. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun V3()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias h = MethodsView
