package com.microsoft.clarity.wn

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** The limit upgrade by photo: opens the intro; a photo sent opens the wait; back leaves. */
class h : MvpPresenter<com.microsoft.clarity.rg.j>(), KoinComponent {
    private val router: UpgradeLimitRouter = get()

    /** Leaves the limit upgrade. */
    val q = Leave(get())

    override fun onFirstViewAttach() = router.newRootScreen(Screens.UpgradeLimitInfo)

    fun onPhotoSent() = router.newRootScreen(Screens.UpgradeLimitInProcess)

    class Leave(private val router: Router) {
        fun a() = router.exit()
    }
}
