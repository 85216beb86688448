package com.microsoft.clarity.os

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO

/** The registration passport form (number, dates, issuer, birth place, sex). */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationFmsView : com.microsoft.clarity.or.h {
    /** Fills the passport from ESIA and locks it. */
    fun R2(esiaClientFullInfo: EsiaClientFullInfoDTO)

    /** Unlocks the passport. */
    fun U()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias c = RegistrationFmsView
