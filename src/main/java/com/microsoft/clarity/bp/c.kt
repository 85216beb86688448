package com.microsoft.clarity.bp

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** OK on the success: the complaint's screens close, back to where the complaint was begun. */
class c : MvpPresenter<e>(), KoinComponent {
    private val router: Router = get()

    fun r() {
        router.backTo(Screens.Complaint)
        router.exit()
    }
}
