/*
 * Shows a plain alert with the balance explanation text and one OK button that dismisses it.
 * ProfileFragment opens it from the info icon in the drawer header.
 */
package robot.zaimer.ru.cabinet.profile

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import robot.zaimer.ru.R

class BalanceInfoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.cabinet_balance_info_message))
        builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        return builder.create()
    }
}
