/*
 * Handles the blocked-customer screen. Both actions first close the session, then replace the
 * navigation stack with a new root, so going back cannot reach the blocked screens.
 */
package com.microsoft.clarity.ss

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.RegistrationMilestone
import robot.zaimer.ru.network.Session
import ru.terrakok.cicerone.Router

/** A blocked customer's ways out: both leave the blocked session. */
class f : MvpPresenter<h>(), KoinComponent {

    fun onLoginClicked() {
        get<Session>().close()
        // If no login screen is set, the session is still closed but no navigation happens.
        Screens.registrationLogin?.let { get<Router>().newRootScreen(it) }
    }

    fun onRegistrationClicked() {
        get<Session>().close()
        get<Router>().newRootScreen(Screens.Registration(RegistrationMilestone))
    }
}
