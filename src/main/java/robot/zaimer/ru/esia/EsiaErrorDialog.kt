/*
 * Shows an error alert whose custom view holds a title and message read from the fragment
 * arguments under the two EXTRA keys, with a single OK button.
 */
package robot.zaimer.ru.esia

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
        const val EXTRA_TITLE_TEXT = "EsiaErrorDialog.TITLE_TEXT"
        const val EXTRA_MESSAGE_TEXT = "EsiaErrorDialog.MESSAGE_TEXT"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs an attached fragment, because with a null context the non-null cast throws.
        val layoutInflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val esiaErrorTitleLayout =
            layoutInflater.inflate(R.layout.layout_esia_error_title, null)?.apply {
                // If the arguments or either key are absent, both texts are set to null.
                esiaErrorTitleView.text = arguments?.getString(EXTRA_TITLE_TEXT)
                esiaErrorMessageView.text = arguments?.getString(EXTRA_MESSAGE_TEXT)
            }

        return AlertDialog.Builder(requireContext()).apply {
            setView(esiaErrorTitleLayout)
            // The empty listener is enough, since AlertDialog dismisses itself when one of its
            // buttons is clicked.
            setPositiveButton(R.string.ok) { _, _ ->
            }
        }.create()
    }
}
