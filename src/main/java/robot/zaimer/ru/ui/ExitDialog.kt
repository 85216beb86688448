/*
 * Asks the user to confirm leaving the app. The positive button finishes the hosting activity,
 * while the negative button has no listener, so it only closes the dialog.
 */
package robot.zaimer.ru.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import robot.zaimer.ru.R

class ExitDialog : DialogFragment() {

	companion object {
		const val DEFAULT_CODE = 0
	}

	private val cache = mutableMapOf<Any, Any>()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
		builder.setMessage(R.string.exit_app_dialog_text)
		// requireActivity throws if the fragment is no longer attached when the button is pressed.
		builder.setPositiveButton(R.string.yes, DialogInterface.OnClickListener { _dialog, _which ->
			requireActivity().finish()
		})
		builder.setNegativeButton(R.string.no, null)
		return builder.create()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		cache.clear()
	}

}
