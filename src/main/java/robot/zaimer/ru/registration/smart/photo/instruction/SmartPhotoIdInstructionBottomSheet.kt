/*
 * Shows one photo-taking instruction step at a time in a bottom sheet that opens fully expanded.
 * The photo type comes from the fragment arguments and is passed to presenter.load, and the
 * presenter answers with showStep for each step. The continue button reports back to the
 * presenter. Every way of leaving the sheet ends in closeSheet, and a progress overlay is borrowed
 * from the parent fragment.
 */
package robot.zaimer.ru.registration.smart.photo.instruction

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import finance.robo.android.core.base.ABottomSheetDialogFragment
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.entity.PhotoTypeDTO
import finance.robo.android.photoid.ui.instruction.InstructionStep

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.microsoft.clarity.tg.SmartPhotoIdInstructionPresenter
import com.microsoft.clarity.tg.SmartPhotoIdInstructionView

import java.util.LinkedHashMap

import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

@Suppress("TooManyFunctions")
class SmartPhotoIdInstructionBottomSheet :
    ABottomSheetDialogFragment(),
    SmartPhotoIdInstructionView {

    private val views = LinkedHashMap<Int, View>()

    @InjectPresenter
    lateinit var presenter: SmartPhotoIdInstructionPresenter

    override fun getProgressLayout(): View? {
        // Returns null when the sheet is not hosted by an AFragment, so no progress layout is
        // shown.
        return (parentFragment as? AFragment)?.getProgressLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The listener is set before the dialog shows and forces the expanded state, so the whole
        // instruction is visible rather than just the collapsed peek height.
        dialog?.setOnShowListener { (it as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED }
        return inflater.inflate(R.layout.bottom_sheet_photoid_instruction, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // closeSheet only dismisses while the dialog is showing, so routing the dismiss callback
        // through it does not dismiss an already hidden dialog again.
        closeSheet()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet cannot start without a PhotoTypeDTO stored under KEY_PHOTO_TYPE; a missing
        // argument throws during onViewCreated.
        val photoType = arguments?.getParcelable<PhotoTypeDTO>(KEY_PHOTO_TYPE)
            ?: throw IllegalArgumentException()
        presenter.load(photoType)
    }

    override fun showStep(step: InstructionStep) {
        val imageView = findViewCached(R.id.imageView) as ImageView
        // Clipping to the outline makes the image follow the view's background shape instead of
        // drawing past its corners.
        imageView.clipToOutline = true
        imageView.setImageResource(step.imageResId)

        val header = findViewCached(R.id.textHeader) as TextView
        // A headerResId of 0 means no title. The header is hidden rather than passing 0 to setText,
        // which would throw Resources.NotFoundException.
        val number = step.headerResId.takeIf { it != 0 }

        if (number != null) {
            header.visibility = View.VISIBLE
            header.setText(number)
        } else {
            header.visibility = View.GONE
        }

        (findViewCached(R.id.textBody) as TextView).setText(step.bodyResId)
        (findViewCached(R.id.buttonContinue) as Button).setOnClickListener {
            // Each showStep replaces the previous listener, so only the current step's click
            // reaches the presenter.
            presenter.onContinueClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun findViewCached(viewId: Int): View? {
        // The return inside let leaves the whole function, so a miss yields the found view or
        // null, and only non-null results are cached.
        return views[viewId] ?: view?.let {
            val foundView = it.findViewById<View>(viewId)
            if (foundView != null) views[viewId] = foundView

            return foundView
        }
    }

    override fun clearViews() {
        views.clear()
    }

    /** The sheet is left: continue was pressed, or it was dismissed. */
    override fun closeSheet() {
        if (dialog?.isShowing == true) dismiss()
    }

    companion object {
        /**
         * The key under which the photo type must be put into the arguments bundle before the
         * sheet is shown.
         */
        private const val KEY_PHOTO_TYPE = "photo_type"
    }
}
