package com.microsoft.clarity.at

import finance.robo.android.photoid.entity.PhotoTypeDTO
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** The smart photo container: opens the camera for the passport; back leaves the container. */
class h : MvpPresenter<com.microsoft.clarity.rg.j>(), KoinComponent {
    private val router: SmartPhotoRouter = get()

    /** Leaves the container. */
    val q = Leave(get())

    override fun onFirstViewAttach() = router.newRootScreen(Screens.SmartMakePhoto(TYPE))

    class Leave(private val router: Router) {
        fun a() = router.exit()
    }

    companion object {
        /** The photo the smart service reads: the passport's main spread. */
        val TYPE = PhotoTypeDTO("passport_smart", "Фото паспорта")
    }
}
