package com.microsoft.clarity.ct

import com.microsoft.clarity.at.SmartPhotoRouter
import com.microsoft.clarity.xs.NextStep
import finance.robo.android.photoid.entity.PhotoDTO
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens

/**
 * The camera for the smart passport photo: a picture is sent at once and the customer's next
 * step opens; a picked file is reviewed with the agreement first.
 */
class d : com.microsoft.clarity.ug.a<f>() {
    private val router: SmartPhotoRouter = get()
    private val upload: SmartUpload = get()
    private val next: NextStep = get()

    override fun onPhoto(photo: PhotoDTO) {
        viewState.M2(true)
        upload.send(photo, { next.open { viewState.M2(false); viewState.P3(null) } }) {
            viewState.M2(false)
            viewState.A2(null)
        }
    }

    override fun onGalleryPhoto(photo: PhotoDTO) = router.navigateTo(Screens.SmartSelectPhoto(photo.type))
}
