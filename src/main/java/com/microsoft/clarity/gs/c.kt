package com.microsoft.clarity.gs

import android.content.Context
import moxy.MvpPresenter

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/**
 * A phone that is already registered: the customer logs in with it (the login of an existing
 * cabinet, which names it), or registers with another number.
 */
class c : MvpPresenter<com.microsoft.clarity.fs.DuplicateCustomerView>(), KoinComponent {

    private val preferences = get<Context>().getSharedPreferences("auth", Context.MODE_PRIVATE)

    /** Remembers [phone] as the phone of the next login; an empty one forgets it. */
    fun rememberLoginPhone(phone: String) {
        preferences.edit().putString("last_login_phone_number", phone).apply()
    }

    fun onEnterClicked(phone: String?) {
        rememberLoginPhone(phone.orEmpty())
        get<Router>().newRootScreen(Screens.ExistCabinetAuth(phone.orEmpty()))
    }

    /** Registration with another number: the phone screen anew. */
    fun onRegistrationClicked() {
        get<com.microsoft.clarity.bs.f>().newRootScreen(Screens.RegistrationProfile)
    }

    fun exit() {
        get<com.microsoft.clarity.bs.f>().exit()
    }
}
