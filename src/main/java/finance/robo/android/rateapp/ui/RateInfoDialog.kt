/*
 * Builds the confirmation alert shown after a review is sent: a title, a text and an OK button
 * that only dismisses it. The id-to-view map is emptied whenever the fragment's view is destroyed.
 */
package finance.robo.android.rateapp.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import robot.zaimer.ru.R

class RateInfoDialog : DialogFragment() {
    private var viewCache = mutableMapOf<Int, View>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // context!! throws if the fragment is not attached when the dialog is created.
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(getString(R.string.rate_dialog_success_send_review_title))
        builder.setMessage(getString(R.string.rate_dialog_success_send_review_text))
        builder.setPositiveButton(R.string.rate_dialog_ok) { dialog, _ ->
            dialog.dismiss()
        }

        return builder.create()
    }



    /*****
     * QUICK CACHE
     */

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    private fun clearSavedStates() {
        viewCache.clear()
    }
}
