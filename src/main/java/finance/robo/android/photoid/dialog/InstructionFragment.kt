/*
 * Shows one instruction step as a bottom sheet that opens fully expanded, filled from an
 * InstructionStep read from the "step" argument. Callers go through showInstruction, which shows
 * the sheet, runs the pending transaction at once and then stores a callback. onDismiss runs the
 * base dismissal first and then calls that callback. The title view is shown only when the step
 * has a nonzero title id, and the button closes the sheet.
 */
package finance.robo.android.photoid.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import robot.zaimer.ru.R

class InstructionFragment : BottomSheetDialogFragment() {
    fun showInstruction(manager: FragmentManager, onDismiss: () -> Unit) {
        this.show(manager, "instruction")
        // The dialog only exists once the show transaction has been executed
        manager.executePendingTransactions()
        // Kept and called from onDismiss: the dialog's own dismiss listener is the fragment's.
        dismissListener = onDismiss
    }

    /**
     * Stays null until showInstruction sets it; while it is null, onDismiss skips the callback.
     */
    private var dismissListener: (() -> Unit)? = null

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists by the time the view is created, so the listener can be
        // attached here. The safe cast leaves any dialog that is not a BottomSheetDialog at its
        // default state.
        dialog?.setOnShowListener { shownDialog ->
            (shownDialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        val view = inflater.inflate(R.layout.fragment_photoid_instruction, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.imageView).clipToOutline = true
        // Without a "step" argument nothing is bound, and the button gets no click listener.
        arguments?.getParcelable<InstructionStep>("step")?.let {
            // Zero is not a valid resource id, so a step built as InstructionStep(0, text, icon)
            // keeps the title at its layout visibility and shows only the image and text.
            if (it.titleResId != zeroValue) {
                requireView().findViewById<TextView>(R.id.textTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textTitle).setText(it.titleResId)
            }
            requireView().findViewById<ImageView>(R.id.imageView).setImageResource(it.iconResId)
            requireView().findViewById<TextView>(R.id.textView).setText(it.textResId)
            requireView().findViewById<Button>(R.id.buttonInstruction).setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        /**
         * Serves as the "no title" marker that the title check compares against.
         */
        const val zeroValue = 0
    }
}
