/*
 * Camera screen base that swaps in its own layout and moves the parent's gallery and swap actions
 * onto text labels. The parent's buttons stay hidden, and clicks on the labels are forwarded to
 * them. Each facing change prepares the camera again. It also shows the swap label only when the
 * device has a front camera, and it applies a front facing only in that case.
 */
package robot.zaimer.ru.photoid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.otaliastudios.cameraview.controls.Facing as e
import com.microsoft.clarity.ug.a
import com.microsoft.clarity.ug.f
import finance.robo.android.photoid.ui.make.AMakePhotoFragment
import kotlinx.android.synthetic.main.fragment_zaymer_make_photo.*
import robot.zaimer.ru.R

abstract class AZaymerMakePhotoFragment<VIEW : f, PRESENTER : a<VIEW>> :
    AMakePhotoFragment<VIEW, PRESENTER>() {

    final override fun setGalleryVisible(visible: Boolean) {
        textGallery.isVisible = visible
    }

    final override fun onFacingChanged(facing: e) {
        prepareCamera()
        // Checked again on every facing change, so the swap label tracks whether a front camera is
        // actually present.
        val isFrontFacingEnabled = com.otaliastudios.cameraview.CameraUtils.hasCameras(fragmentContext, e.FRONT)
        textSwap.isVisible = isFrontFacingEnabled
        // The camera is switched to e.BACK always, and to e.FRONT only when the check above is
        // true.
        if (facing == e.BACK || (isFrontFacingEnabled && facing == e.FRONT)) {
            cameraView.setFacing(facing)
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These are hidden after the parent's onViewCreated, so they keep any click handlers the
        // parent set there.
        buttonGallery.visibility = View.GONE
        buttonSwap.visibility = View.GONE

        // The text labels take over the clicks of the hidden buttons
        textGallery.setOnClickListener { buttonGallery.performClick() }
        textSwap.setOnClickListener { buttonSwap.performClick() }
    }

    /**
     * The layout is inflated without being attached, and it must contain every synthetic view used
     * above.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_zaymer_make_photo, container, false)

    companion object
}
