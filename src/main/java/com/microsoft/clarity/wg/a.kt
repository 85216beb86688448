package com.microsoft.clarity.wg

import android.net.Uri
import com.microsoft.clarity.ig.UploadQueue
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ru.terrakok.cicerone.Router

/**
 * The review of the photo taken for one type: Done sends it (the upload job), Remake goes back to
 * the camera, Gallery takes a file instead, Help shows how to take it.
 */
abstract class a<V : c> : MvpPresenter<V>(), KoinComponent {

    protected val store: com.microsoft.clarity.ig.c = get()
    protected val uploads: UploadQueue = get()

    /** The router of the container the review runs in. */
    abstract val router: Router

    var photo: PhotoDTO? = null

    fun load(type: String) {
        photo = store.a(type)?.also { viewState.showPhoto(it.uri) }
    }

    /** Done: the photo goes to the upload job. */
    open fun savePhoto() {
        val photo = photo ?: return
        uploads.enqueue(photo)
        uploads.event("photo_done", photo.type.name)
        viewState.sendResult()
    }

    /** Remake: back to the camera. */
    fun takePhoto() = router.exit()

    /** Gallery: a file instead of the picture. */
    fun pickPhoto() = viewState.openFilePicker(listOf("jpg", "jpeg", "png"))

    fun onFileSelected(uri: Uri) {
        val photo = photo ?: return
        this.photo = photo.copy(uri = uri).also { store.c(it) }
        viewState.showPhoto(uri)
    }

    fun showHelp(type: PhotoTypeDTO) = viewState.showHelp(type)

    fun close() = router.exit()

    fun showPhotoError(item: PhotoDTO) = viewState.X0(item.uploadErrorMessage ?: item.type.title)
}
