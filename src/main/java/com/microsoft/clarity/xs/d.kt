package com.microsoft.clarity.xs

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/**
 * A smart step that asks for the passport photo: the button opens the camera. [isPhotoRequired]:
 * the step cannot go on without it (the verification's repeat photo).
 */
open class d(val isPhotoRequired: Boolean) : MvpPresenter<f>(), KoinComponent {
    private val router: Router = get()

    fun onMakePhotoClick() = router.navigateTo(Screens.SmartPhoto)
}
