package robot.zaimer.ru.cabinet.profile

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.microsoft.clarity.jf.b
import robot.zaimer.ru.R

class BalanceInfoDialog : DialogFragment() {

    /**
     * Built on each call, so after recreation the message is read again from resources.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.a.g = getString(R.string.cabinet_balance_info_message)
        builder.e(R.string.ok, b.e)
        return builder.a()
    }
}
