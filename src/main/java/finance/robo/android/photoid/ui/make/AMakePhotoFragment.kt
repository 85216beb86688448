/*
 * Camera screen for one photo type: onViewCreated wires the toolbar, the camera, the buttons and
 * the icon list, then hands the photo type from the arguments to the presenter. The presenter
 * calls back through showTitle, setGalleryVisible, onFacingChanged, z, openFilePicker and
 * sendResult. Views are found through a cache that fills on the first lookup and is emptied in
 * onDestroyView, so lookups always come from the current layout. The arguments must be set, as
 * newInstance does, before the view is created; otherwise the presenter's load is not called.
 */
package finance.robo.android.photoid.ui.make

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import robot.zaimer.ru.R

/**
 * The camera screen of one photo type (argument "photo_type"): the camera preview, a capture
 * button, a gallery button and a camera swap; the icons of the photos taken so far. Subclasses
 * give the presenters their types and may give another layout with the same ids.
 */
abstract class AMakePhotoFragment<VIEW : com.microsoft.clarity.ug.f, PRESENTER : com.microsoft.clarity.ug.a<VIEW>> :
    AFragment(), com.microsoft.clarity.ug.f, com.microsoft.clarity.sg.k {

    abstract var presenter: PRESENTER

    abstract var photoIconsPresenter: com.microsoft.clarity.sg.h

    /**
     * Maps a view id to its view for the current layout only; it is cleared in onDestroyView so
     * views of a destroyed layout are not handed out after the view is recreated.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private val iconsAdapter = com.microsoft.clarity.sg.b()

    open fun findViewCached(id: Int): View? = findCachedView(id)

    /**
     * Returns the cached view, or else searches the fragment's view and caches a hit; a miss, or a
     * call with no view yet, gives null and is not cached, so a later lookup searches again.
     */
    open fun findCachedView(viewId: Int): View? =
        viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }

    open fun clearViews(): Unit = viewCache.clear()

    /**
     * Subclasses may inflate another layout here, as long as it keeps the same view ids that the
     * lookups below use.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_make_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.toolbar) as Toolbar?)?.let { setupToolbar(it, true, R.drawable.ic_back) }
        (findCachedView(R.id.cameraView) as CameraView?)?.addCameraListener(object : CameraListener() {
            // The captured picture's bytes go straight to the presenter; this listener is the only
            // path by which a taken photo reaches it.
            override fun onPictureTaken(result: PictureResult): Unit = presenter.onPictureTaken(result.data)
        })
        // Only starts the capture; the result comes back through onPictureTaken in the listener
        // above.
        findCachedView(R.id.buttonTakePhoto)?.setOnClickListener { (findCachedView(R.id.cameraView) as CameraView).takePicture() }
        findCachedView(R.id.buttonGallery)?.setOnClickListener { presenter.onLoadPhotoClick() }
        findCachedView(R.id.buttonSwap)?.setOnClickListener { presenter.onSwapClick() }
        (findCachedView(R.id.recyclerIcons) as RecyclerView?)?.let {
            it.layoutManager = LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = iconsAdapter
        }
        // With no "photo_type" argument, load is never called.
        arguments?.getParcelable<PhotoTypeDTO>("photo_type")?.let { presenter.load(it) }
        // Opened to take a file: the picker comes at once
        if (savedInstanceState == null && arguments?.getBoolean("gallery") == true) presenter.onLoadPhotoClick()
    }

    /**
     * Hides the activity's own action bar, because this screen shows the toolbar it sets up in
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    override fun showTitle(title: String) {
        (findCachedView(R.id.toolbar) as Toolbar?)?.title = title
    }

    override fun setGalleryVisible(visible: Boolean) {
        findCachedView(R.id.buttonGallery)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The preview is made visible first, and only then is the new facing set on the same camera
     * view.
     */
    override fun onFacingChanged(facing: Facing) {
        prepareCamera()
        (findCachedView(R.id.cameraView) as CameraView?)?.setFacing(facing)
    }

    /** Gets the preview ready before the camera changes. */
    fun prepareCamera() {
        (findCachedView(R.id.cameraView) as CameraView?)?.visibility = View.VISIBLE
    }

    override fun z(items: List<PhotoDTO>): Unit = iconsAdapter.q(items)

    override fun openFilePicker(fileExtensions: List<String>) {
        val mimeTypes = fileExtensions.mapNotNull { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }.distinct()
        startActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray()),
            PICK_FILE_REQUEST_CODE
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted result for this screen's request code goes on; a cancelled pick or a
        // result with no Uri is ignored.
        if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK) {
            data?.data?.let { presenter.onFileSelected(it) }
        }
    }

    /**
     * Sends an empty bundle under the key "AMakePhotoFragment"; a listener registered for that key
     * gets the signal.
     */
    override fun sendResult(): Unit = setFragmentResult("AMakePhotoFragment", Bundle())

    /**
     * Runs after super so the cache drops the old layout's views; the next onViewCreated looks
     * them up again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        /**
         * Links openFilePicker to the check in onActivityResult; both must use the same value.
         */
        const val PICK_FILE_REQUEST_CODE = 114

        /** The camera screen [fragment] for [photoType]. */
        fun <T : AMakePhotoFragment<*, *>> newInstance(fragment: T, photoType: PhotoTypeDTO): T =
            fragment.apply { arguments = Bundle().apply { putParcelable("photo_type", photoType) } }
    }
}
