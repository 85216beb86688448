package robot.zaimer.ru.cabinet.loans.helpwithdebt

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import androidx.core.os.bundleOf

import robot.zaimer.ru.R

class HelpWithDebtDialogFragment : DialogFragment(R.layout.fragment_help_with_debt_dialog) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.buttonClose)
            .setOnClickListener { dismiss() }
        requireView().findViewById<AppCompatButton>(R.id.buttonWriteUs)
            .setOnClickListener {
                // The host (LoansFragment) opens the support chat on this result
                parentFragmentManager.setFragmentResult("HelpWithDebtDialog", bundleOf())
                dismiss()
            }

        // The window only exists once the dialog has been created, and it is nullable. Stretching
        // it to full width overrides the default wrap-content width of a dialog.
        requireDialog().window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

}
