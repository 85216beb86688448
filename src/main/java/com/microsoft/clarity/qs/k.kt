package com.microsoft.clarity.qs

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO

/** The registration passport screen: the name and passport forms and the save button. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationPassportView : com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {
    /** Fills the name and passport from ESIA. */
    fun R2(esiaClientFullInfo: EsiaClientFullInfoDTO)

    /** Tells that the data came from ESIA for [firstName] [midleName]. */
    fun D(firstName: String, midleName: String)

    /** Enables or disables save. */
    fun L(enabled: Boolean)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias k = RegistrationPassportView
