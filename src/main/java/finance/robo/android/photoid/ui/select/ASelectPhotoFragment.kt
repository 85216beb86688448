/*
 * Base screen for choosing and sending one photo of the type stored under "photo_type" in the
 * arguments. onViewCreated requires that type and calls presenter.load with it, and onResume calls
 * load again. Buttons pass clicks to the presenter, which updates this view through showPhoto,
 * openFilePicker, showHelp, sendResult and z. Picking from the gallery goes from pickPhoto on the
 * presenter to openFilePicker here, then to a system picker with request code 116, and
 * onActivityResult hands the chosen Uri to presenter.onFileSelected.
 */
package finance.robo.android.photoid.ui.select

import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.webkit.MimeTypeMap
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.microsoft.clarity.sg.b
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import finance.robo.android.photoid.ui.instruction.PhotoIdInstructionBottomSheet
import kotlinx.android.synthetic.main.fragment_select_photo.*
import robot.zaimer.ru.R

/**
 * Subclasses supply the screen's presenter and the icons presenter; button actions go to the
 * screen's presenter.
 */
abstract class ASelectPhotoFragment<V : com.microsoft.clarity.wg.c, P : com.microsoft.clarity.wg.a<V>> : AFragment(),
    com.microsoft.clarity.wg.c, com.microsoft.clarity.sg.k {

    /**
     * Must be usable before onViewCreated, since both that method and onResume call into it.
     */
    abstract var presenter: P

    abstract var photoIconsPresenter: com.microsoft.clarity.sg.h

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_select_photo, container, false)

    /**
     * Shared by the icon list, g and z, so updates from either method show in the same list.
     */
    internal val photoAdapter = b()

    /**
     * The cast throws ClassCastException if the host activity is not an AppCompatActivity; final
     * means no subclass can override this and skip hiding the action bar.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.run {
            hide()
        }
    }

    /**
     * Passing the item as the change payload updates only that position.
     */
    fun g(position: Int, item: PhotoDTO) {
        photoAdapter.notifyItemChanged(position, item)
    }

    final override fun onResume() {
        super.onResume()
        // Runs on every resume, so the photo reloads each time the screen returns to the
        // foreground.
        arguments?.getParcelable<PhotoTypeDTO>("photo_type")?.let { presenter.load(it.name) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing, error() throws IllegalStateException when the view is
        // created.
        val photoType = arguments?.getParcelable<PhotoTypeDTO>("photo_type")
            ?: error("${this::class.java.simpleName} must be created by newInstance")
        presenter.load(photoType.name)
        (buttonDone as Button).setOnClickListener { onDone() }
        (buttonRemake as Button).setOnClickListener { presenter.takePhoto() }
        (buttonHelp as Button).setOnClickListener { presenter.showHelp(photoType) }
        (buttonClose as Button).setOnClickListener { presenter.close() }
        // canScrollHorizontally returns false, so the user cannot scroll the icon row.
        recyclerIcons.layoutManager = object : LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally() = false
        }
        // Items whose uploadState is anything other than "error" are ignored by this callback.
        photoAdapter.d = { item ->
                if (item.uploadState == "error") {
                    presenter.showPhotoError(item)
                }
        }

        recyclerIcons.adapter = photoAdapter
        imagePhoto.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val rect = Rect()
                    view.getDrawingRect(rect)
                    val cornerRadius = this@ASelectPhotoFragment.resources.getDimensionPixelSize(R.dimen.camera_corner_radius)
                    // Moving the top edge above the view leaves only the bottom corners rounded
                    rect.top -= cornerRadius
                    // For example, a 100x200 drawing rect with a 16 px radius gets top -16, so
                    // both top corners fall outside the view.
                    outline.setRoundRect(rect, cornerRadius.toFloat())
                }
            }
            // Without clipping to the outline, the rounded shape would not cut the drawn image.
            clipToOutline = true
        }
        buttonGallery.setOnClickListener { presenter.pickPhoto() }
    }

    /** Done: the photo is sent. */
    open fun onDone(): Unit = presenter.savePhoto()

    override fun showPhoto(uri: Uri): Unit = com.microsoft.clarity.sg.showPhoto(imagePhoto, uri)

    override fun openFilePicker(fileExtensions: List<String>) {
        val mimeTypes = fileExtensions.mapNotNull { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }.distinct()
        startActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray()), 116
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and results without a Uri are ignored.
        if (requestCode == 116 && resultCode == AppCompatActivity.RESULT_OK) data?.data?.let { presenter.onFileSelected(it) }
    }

    override fun showHelp(photoType: PhotoTypeDTO): Unit =
        PhotoIdInstructionBottomSheet.newInstance(photoType).show(childFragmentManager, "instruction")

    /**
     * Sends an empty Bundle, so listeners must register under the same "ASelectPhotoFragment" key.
     */
    override fun sendResult(): Unit = setFragmentResult("ASelectPhotoFragment", Bundle())

    override fun z(items: List<PhotoDTO>) {
        photoAdapter.q(items)
    }

}
