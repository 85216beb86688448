/*
 * Shows one instruction step of the photo-ID flow by reusing the make-photo layout: the capture
 * section is hidden and the instruction section is filled from fragment arguments (step counters
 * plus string and drawable resource ids). Button clicks, resume and picked files are passed on to
 * the injected presenter. openFilePicker and onActivityResult work as a pair, joined by
 * PICKFILE_REQUEST_CODE.
 */
package finance.robo.android.photoid.ui.instruction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import finance.robo.android.photoid.ui.make.AMakePhotoFragment

import moxy.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_make_photo.*

import com.microsoft.clarity.ug.h as MakePhotoPresenter
import com.microsoft.clarity.ug.f as MakePhotoView

import com.microsoft.clarity.sg.h as PhotoIconsPresenter

import robot.zaimer.ru.R

class PhotoInstructionFragment : AMakePhotoFragment<MakePhotoView, MakePhotoPresenter>() {

    @InjectPresenter
    override lateinit var photoIconsPresenter: PhotoIconsPresenter

    @InjectPresenter
    override lateinit var presenter: MakePhotoPresenter

    /**
     * The cast throws if the host is not an AppCompatActivity; otherwise the host's support action
     * bar is hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_make_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to 0. Title, description and image are resource ids, so they
        // must be present for getString and getDrawable to resolve.
        val step = arguments?.getInt(STEP) ?: 0
        val maxSteps = arguments?.getInt(MAX_STEPS) ?: 0
        val title = arguments?.getInt(TITLE) ?: 0
        val description = arguments?.getInt(DESCRIPTION) ?: 0
        val image = arguments?.getInt(IMAGE) ?: 0

        // The layout holds both the capture and the instruction sections, and only the instruction
        // part is shown on this screen.
        layoutMakePhoto.visibility = View.GONE
        layoutInstruction.visibility = View.VISIBLE

        setupToolbar(toolbar, true, R.drawable.ic_back)

        // For example, step 2 and maxSteps 4 fill the two placeholders of photo_id_title_with_step
        // with 2 and 4.
        toolbar.title = (getString(R.string.photo_id_title_with_step, step, maxSteps))

        textPhotoIdInstructionTitle
            .text = getString(title)

        textPhotoIdInstructionDescription
            .text = getString(description)

        imagePhotoIdInstruction
            .setImageDrawable(ContextCompat.getDrawable(fragmentContext, image))

        buttonTakePhoto.setOnClickListener {
            presenter.onTakePhotoClick()
        }

        buttonLoadPhoto.setOnClickListener {
            presenter.onLoadPhotoClick()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    /** The step's own title ("N of M") stays on the toolbar. */
    override fun showTitle(title: String) = Unit

    override fun openFilePicker(fileExtensions: List<String>) {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            // Unknown extensions map to null, and extensions sharing a type (for example "jpg" and
            // "jpeg") collapse to one entry through distinct.
            val mimeTypes = fileExtensions.map {
                MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(it)
            }.distinct()
            // The wildcard type keeps the intent valid, while EXTRA_MIME_TYPES narrows the picker
            // to the listed types.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            startActivityForResult(this, PICKFILE_REQUEST_CODE)
        }
    }

    /**
     * Cancelled picks are dropped before the request code is checked, and a result without a data
     * Uri never reaches the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != AppCompatActivity.RESULT_OK) return
        if (requestCode == PICKFILE_REQUEST_CODE) {
            intent?.data?.let { uri -> presenter.onFileSelected(uri) }
        }
    }

    companion object {

        /**
         * This request code ties the result delivered in onActivityResult to the launch in
         * openFilePicker.
         */
        private const val PICKFILE_REQUEST_CODE = 115

        /**
         * These are the argument keys read in onViewCreated.
         */
        private const val STEP = "step"
        private const val MAX_STEPS = "max_steps"
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"
        private const val IMAGE = "image"
    }
}
