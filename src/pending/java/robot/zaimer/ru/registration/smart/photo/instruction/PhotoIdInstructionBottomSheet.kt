/*
 * Bottom sheet that shows photo-ID instruction steps. newInstance packs the photo type and
 * instruction type into the arguments. onViewCreated reads the photo type back and hands it to
 * presenter.r. q fills the image, header, body and Continue button from a step, and Continue
 * dismisses the sheet. onDismiss runs p() before the base dismissal.
 */
package robot.zaimer.ru.registration.smart.photo.instruction

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.tg.f
import com.microsoft.clarity.tg.i
import com.microsoft.clarity.tg.k
import com.microsoft.clarity.wn.c
import finance.robo.android.core.base.ABottomSheetDialogFragment
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.entity.PhotoTypeDTO
import finance.robo.android.photoid.ui.instruction.InstructionStep
import kotlinx.android.synthetic.main.bottom_sheet_photoid_instruction.*
import robot.zaimer.ru.R

class PhotoIdInstructionBottomSheet :
    ABottomSheetDialogFragment(),
    k {

    companion object Factory {

        fun newInstance(
            photoType: PhotoTypeDTO, type: c
        ): PhotoIdInstructionBottomSheet = PhotoIdInstructionBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable("photo_type", photoType)
                putSerializable("instruction_type", type)
            }
        }
    }

    /**
     * This property is not injected in this class, so it must be assigned before onViewCreated
     * reads it.
     */
    lateinit var presenter: i

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment builds its dialog before onCreateView, so dialog is normally non-null
        // here and the show listener is set before the sheet appears.
        dialog?.setOnShowListener(f.c)
        return inflater.inflate(R.layout.bottom_sheet_photoid_instruction, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        p()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing photo_type argument, as when the fragment is created without newInstance,
        // throws IllegalArgumentException.
        presenter.r(arguments?.getParcelable<PhotoTypeDTO>("photo_type") ?: throw IllegalArgumentException())
    }

    override fun q(step: InstructionStep) {
        imageView.run {
            clipToOutline = true
            setImageResource(step.imageResId)
        }
        // The header is shown only when the step has one
        textHeader.run header@{
            // For example, a headerResId of 0 fails takeIf and gives null, so the run branch sets
            // GONE and the header takes no space. Any other id makes the header visible and sets
            // its text.
            step.headerResId
                .takeIf { resId -> resId != 0 }
                ?.let { resId ->
                    visibility = View.VISIBLE
                    setText(resId)
                }
                ?: run {
                    visibility = View.GONE
                }
        }
        textBody.setText(step.bodyResId)
        buttonContinue.setOnClickListener { dismiss() }
    }

    override fun getAnchorView(): View? = (parentFragment as? AFragment)?.getAnchorView()
}
