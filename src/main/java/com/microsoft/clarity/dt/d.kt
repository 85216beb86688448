package com.microsoft.clarity.dt

import com.microsoft.clarity.at.SmartPhotoRouter
import com.microsoft.clarity.ct.SmartUpload
import com.microsoft.clarity.xs.NextStep
import org.koin.core.component.get
import ru.terrakok.cicerone.Router

/** The review of a picked passport photo: Done sends it and the customer's next step opens. */
class d : com.microsoft.clarity.wg.a<f>() {
    override val router: Router = get<SmartPhotoRouter>()
    private val upload: SmartUpload = get()
    private val next: NextStep = get()

    override fun savePhoto() {
        val photo = photo ?: return
        viewState.M2(true)
        upload.send(photo, { next.open { viewState.M2(false); viewState.P3(null) } }) {
            viewState.M2(false)
            viewState.onError(it)
            viewState.A2(null)
        }
    }
}
