package com.microsoft.clarity.js

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.registration.esia.data.EsiaClientInfoDTO

/** The ESIA page of the registration. */
interface EsiaRegistrationView : com.microsoft.clarity.gq.f {
    /** ESIA gave the customer's [result] info: it goes back to the screen that opened the page. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun C3(result: EsiaClientInfoDTO)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias e = EsiaRegistrationView
