package com.microsoft.clarity.ps

import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO

/** The registration name form. */
@moxy.viewstate.strategy.StateStrategyType(moxy.viewstate.strategy.AddToEndSingleStrategy::class)
interface RegistrationFioView : com.microsoft.clarity.bi.g {
    /** Fills the name from ESIA and locks it. */
    fun R2(esiaClientFullInfo: EsiaClientFullInfoDTO)

    /** Unlocks the name. */
    fun U()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias e = RegistrationFioView
