package com.microsoft.clarity.us

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The registration profile: phone, e-mail, the agreement and the ESIA entry. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationProfileView : com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {
    fun setContinueEnabled(enabled: Boolean)

    fun setPassportLayoutVisible(visible: Boolean)

    fun setEsiaRegistrationVisible(visible: Boolean)

    fun setAgreementChecked(checked: Boolean)

    /** The customer came back from ESIA as [firstName] [midleName]. */
    fun showEsiaRegistrationSuccess(firstName: String, midleName: String)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias u = RegistrationProfileView
