package com.microsoft.clarity.wn

import finance.robo.android.photoid.entity.PhotoDTO
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens

/** The camera for the limit upgrade: a picture is sent at once; a file is reviewed first. */
class l : com.microsoft.clarity.ug.a<n>() {
    private val router: UpgradeLimitRouter = get()
    private val upload: LimitPhoto = get()

    override fun onPhoto(photo: PhotoDTO) {
        viewState.M2(true)
        upload.send(photo, { viewState.M2(false); viewState.sendResult() }) { text ->
            viewState.M2(false)
            viewState.X0(text)
        }
    }

    override fun onGalleryPhoto(photo: PhotoDTO) = router.navigateTo(Screens.UpgradeLimitSelect(photo.type))
}
