/*
 * Shows a plain info dialog whose title and description come from the "title_key" and
 * "description_key" argument strings, with the layout's image hidden and an OK button that
 * dismisses it. onCreateDialog removes the window title before onCreateView fills in the layout.
 */
package robot.zaimer.ru.cabinet.creditreports

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import robot.zaimer.ru.R

class CreditReportDialogInfo : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val dialogView = inflater.inflate(R.layout.dialog_credit_reports_info, group)

        dialogView.findViewById<ImageView>(R.id.image).visibility = View.GONE

        // With no arguments bundle or no such key the text is set to null, which a TextView shows
        // as empty.
        dialogView.findViewById<TextView>(R.id.descriptionTitleTextView).text = arguments?.getString("title_key")

        dialogView.findViewById<TextView>(R.id.descriptionTextView).text = arguments?.getString("description_key")

        dialogView.findViewById<Button>(R.id.okButton).setOnClickListener { dismiss() }

        return dialogView
    }
}
