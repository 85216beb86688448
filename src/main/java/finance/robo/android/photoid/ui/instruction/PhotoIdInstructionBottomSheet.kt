/*
 * Shows one instruction step in a bottom sheet that opens fully expanded. On view creation it
 * hands the photo type and the flow type from the arguments to the presenter, and the presenter
 * renders the step through q. Each text uses its resource id when that id is non-zero, then its
 * literal string, then an empty string, and an empty text is hidden. Views are found through a
 * cache that is cleared when the view is destroyed. Both the continue button and a dismiss of the
 * dialog go through p(), which only closes the sheet and posts no result.
 */
package finance.robo.android.photoid.ui.instruction

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso as u
import com.microsoft.clarity.tg.i
import com.microsoft.clarity.tg.k
import finance.robo.android.core.base.ABottomSheetDialogFragment
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.entity.PhotoTypeDTO
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

/**
 * Unlike PhotoIdInstructionFragment, closing this sheet sets no fragment result, so
 * PhotoIdFragment's instruction listener is not triggered by it.
 */
class PhotoIdInstructionBottomSheet : ABottomSheetDialogFragment(), k {

    @InjectPresenter
    lateinit var presenter: i

    /**
     * Maps view ids to views already found in the current view. It is cleared in onDestroyView so
     * a re-created view does not get stale views.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
        internal const val ARG_PHOTO_TYPE = "photo_type"

        /** The sheet for [photoType] in the flow [type] (photo_id, smart, upgrade_limit). */
        fun newInstance(photoType: PhotoTypeDTO, type: String = "photo_id") = PhotoIdInstructionBottomSheet().apply {
            // The photo type is required later; a missing value makes onViewCreated throw.
            arguments = bundleOf(ARG_PHOTO_TYPE to photoType, "instruction_type" to type)
        }
    }

    /** The sheet is left (help read); the screen under it stays as it was. */
    fun p() {
        // The isShowing guard makes a call on a sheet that is already closed do nothing.
        if (dialog?.isShowing == true) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.bottom_sheet_photoid_instruction, container, false).also {
                // Inside this listener, it is the DialogInterface, not the inflated view. Setting
                // STATE_EXPANDED on show opens the sheet at full height instead of the collapsed
                // peek height.
                dialog?.setOnShowListener { (it as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED }
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing photo type throws IllegalArgumentException. A missing instruction type
        // defaults to "photo_id".
        presenter.r(arguments?.getParcelable<PhotoTypeDTO>(ARG_PHOTO_TYPE)
                ?: throw IllegalArgumentException(), arguments?.getString("instruction_type") ?: "photo_id")
    }

    override fun q(step: InstructionStep) {
        val textHeader = findViewCached<TextView>(R.id.textHeader)
        // Example: with headerResId 0 and headerText null, the header becomes "" and is hidden.
        val headerText = step.headerResId.takeIf { it != 0 }?.let { getString(it) }
                ?: step.headerText
                ?: ""
        textHeader.text = headerText
        textHeader.isVisible = headerText.isNotEmpty()

        findViewCached<TextView>(R.id.textBody).apply {
            this.text = (step.bodyResId.takeIf { it != 0 }
                    ?.let { getString(it) }
                    ?: step.bodyText
                    ?: "").also {
                isVisible = it.isNotEmpty()
            }
        }

        // A drawable resource takes precedence over the URL. With neither set, the image view
        // keeps whatever it showed before.
        findViewCached<ImageView>(R.id.imageView).apply {
            when {
                step.imageResId != 0 -> {
                    clipToOutline = true
                    setImageResource(step.imageResId)
                }
                // fit() waits until the view is measured and scales the image to its size, and
                // centerInside() keeps the whole image visible without cropping.
                step.url != null -> u.get().load(step.url)
                        .apply {
                            fit()
                            centerInside()
                        }
                        .into(this, null)
                else -> Unit
            }
        }

        findViewCached<Button>(R.id.buttonContinue).apply {
            // Continue only closes the sheet.
            setOnClickListener { p() }
        }
    }

    // Looks the view up once and keeps it until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(resId: Int): T {
        // A view that is not found is not cached, so the next call looks it up again.
        val cached = viewCache[resId]
                ?: view?.findViewById<View>(resId)?.also { viewCache[resId] = it }
        return cached as T
    }

    /**
     * Returns the parent's view only when the parent is an AFragment; otherwise, or with no
     * parent, it returns null.
     */
    fun getParentHostView(): View? {
        return when (val parent = parentFragment) {
            is AFragment -> parent.view
            else -> null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // p() runs before the base class handles the dismiss.
        p()
        super.onDismiss(dialog)
    }
}
