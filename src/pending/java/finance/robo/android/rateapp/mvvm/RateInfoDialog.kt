/*
 * Builds the confirmation alert shown after a review is sent: a title, a text and one OK button
 * that only dismisses it. requireContext throws when the fragment is not attached, so the dialog
 * must be created while the fragment is attached.
 */
package finance.robo.android.rateapp.mvvm

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import finance.robo.android.core.mvvm.base.ADialogFragment
import robot.zaimer.ru.R

internal class RateInfoDialog : ADialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.rate_dialog_success_send_review_title))
        builder.setMessage(getString(R.string.rate_dialog_success_send_review_text))
        builder.setPositiveButton(R.string.rate_dialog_ok) { dialog, _ ->
            dialog.dismiss()
        }

        return builder.create()
    }
}
