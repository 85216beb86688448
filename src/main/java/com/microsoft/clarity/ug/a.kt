package com.microsoft.clarity.ug

import android.content.Context
import android.net.Uri
import com.otaliastudios.cameraview.controls.Facing
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import java.io.File
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The camera screen of one photo type: the camera facing the type asks for, a swap of cameras, a
 * picture or a picked file; the photo is kept and handed to [onPhoto].
 */
abstract class a<V : f> : MvpPresenter<V>(), KoinComponent {

    protected val context: Context = get()
    protected val store: com.microsoft.clarity.ig.c = get()

    lateinit var type: PhotoTypeDTO
    private var facing = Facing.BACK

    /** What happens with a photo taken or picked. */
    abstract fun onPhoto(photo: PhotoDTO)

    /** What happens with a picked file; by default the same as with a picture. */
    open fun onGalleryPhoto(photo: PhotoDTO) = onPhoto(photo)

    fun load(photoType: PhotoTypeDTO) {
        type = photoType
        facing = photoType.facing
        viewState.showTitle(photoType.title)
        viewState.setGalleryVisible(true)
        viewState.onFacingChanged(facing)
    }

    fun onSwapClick() {
        facing = if (facing == Facing.BACK) Facing.FRONT else Facing.BACK
        viewState.onFacingChanged(facing)
    }

    fun onLoadPhotoClick() = viewState.openFilePicker(listOf("jpg", "jpeg", "png"))

    /** The camera's picture, as JPEG bytes: kept in the app's files and handed on. */
    fun onPictureTaken(jpeg: ByteArray) {
        val file = File(File(context.filesDir, "photos").apply { mkdirs() }, "${type.name}_${System.currentTimeMillis()}.jpg")
        file.writeBytes(jpeg)
        onPhoto(keep(Uri.fromFile(file)))
    }

    fun onFileSelected(uri: Uri) = onGalleryPhoto(keep(uri))

    private fun keep(uri: Uri): PhotoDTO = PhotoDTO(type.copy(facing = facing), uri).also { store.c(it) }
}
