package com.microsoft.clarity.fs

import moxy.MvpPresenter

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/**
 * What a customer whose passport is already registered can do: log in, or recover the account
 * by confirming the phone; back leaves the flow to the passport form.
 */
class c : MvpPresenter<com.microsoft.clarity.fs.DuplicateCustomerView>(), KoinComponent {

    /** Leaves the duplicate-customer flow. */
    fun r() {
        get<com.microsoft.clarity.bs.f>().exit()
    }

    fun onPhoneRecoveryClicked(phone: String?) {
        get<com.microsoft.clarity.es.d>().router.navigateTo(Screens.DuplicateCustomerPhone(phone.orEmpty()))
    }

    fun onAuthClicked() {
        Screens.registrationLogin?.let { get<Router>().newRootScreen(it) }
    }
}
