/*
 * Builds an alert dialog whose custom title view shows both a title and a message, read from the
 * fragment arguments under two private keys. It has a single OK button whose listener does
 * nothing.
 */
package robot.zaimer.ru.identification.esia

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.layout_esia_error_title.view.*
import robot.zaimer.ru.R

class EsiaErrorDialog : DialogFragment() {
    companion object {
        private const val TITLE_TEXT_KEY = "EsiaErrorDialog.TITLE_TEXT"
        private const val MESSAGE_TEXT_KEY = "EsiaErrorDialog.MESSAGE_TEXT"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment is detached, context is null and the cast to a non-null LayoutInflater
        // throws.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, since the AlertDialog builder attaches it as the dialog's
        // title.
        val titleView = inflater.inflate(R.layout.layout_esia_error_title, null)

        titleView?.run {
            // A missing arguments bundle or key gives a null string, which leaves the text view
            // empty.
            esiaErrorTitleView.text = arguments?.getString(TITLE_TEXT_KEY)
            esiaErrorMessageView.text = arguments?.getString(MESSAGE_TEXT_KEY)
        }

        return AlertDialog.Builder(requireContext())
            .setCustomTitle(titleView)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create()
    }
}
