/*
 * Stand-in for the CameraView library's preview view (com.otaliastudios.cameraview.CameraView): the
 * camera is a device that Robolectric does not have. The preview is a plain grey area; a capture
 * hands the listeners a small solid JPEG image, as a picture of the device would be handed.
 */
package com.otaliastudios.cameraview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.otaliastudios.cameraview.controls.Facing
import java.io.ByteArrayOutputStream

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val listeners = mutableListOf<CameraListener>()

    private var current: Facing = Facing.BACK

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    fun getFacing(): Facing = current

    fun setFacing(value: Facing) {
        current = value
    }

    fun addCameraListener(listener: CameraListener) {
        listeners += listener
    }

    fun clearCameraListeners() = listeners.clear()

    /** Takes a picture: a 64x48 image of one colour, handed to the listeners on the main thread. */
    fun takePicture() {
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.LTGRAY) }
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        post { listeners.forEach { it.onPictureTaken(PictureResult(jpeg, current)) } }
    }
}

abstract class CameraListener {
    open fun onPictureTaken(result: PictureResult) {}
}

class PictureResult(val data: ByteArray, val facing: Facing)

object CameraUtils {
    /** Whether the device has a camera facing [facing]; the stand-in device has both. */
    @JvmStatic
    fun hasCameras(context: Context, facing: Facing): Boolean = true
}
