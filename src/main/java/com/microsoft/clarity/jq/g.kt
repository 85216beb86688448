package com.microsoft.clarity.jq

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.FaqDTO

/** One FAQ category's list of questions. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface FaqView : com.microsoft.clarity.se.c<FaqDTO>, com.microsoft.clarity.yd.i {
    /** The questions could not be loaded: the error with a retry. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun V3()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias g = FaqView
