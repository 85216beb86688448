package com.microsoft.clarity.ug

import com.microsoft.clarity.rg.PhotoIdRouter
import finance.robo.android.photoid.entity.PhotoDTO
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens

/** The photo ID's camera screen: a photo taken or picked is reviewed next. */
class h : a<f>() {
    private val router: PhotoIdRouter = get()

    override fun onPhoto(photo: PhotoDTO) = router.navigateTo(Screens.PhotoIdSelect(photo.type))

    /** The step's "take": the camera for the step's photo. */
    fun onTakePhotoClick() = router.navigateTo(Screens.PhotoIdMake(type))

    /** Back on the step (from the camera or the file picker): both ways stay offered. */
    fun onViewResumed() = viewState.setGalleryVisible(true)
}
