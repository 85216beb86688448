package robot.zaimer.ru.cabinet.loans.newloan.canceldialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.microsoft.clarity.jf.b
import com.microsoft.clarity.jf.c
import com.microsoft.clarity.kn.e
import com.microsoft.clarity.nj.u
import com.microsoft.clarity.ve.d
import com.microsoft.clarity.zj.a
import finance.robo.android.core.base.ADialogFragment
import robot.zaimer.ru.R

class LoanCancelDialog : ADialogFragment() {
    lateinit var presenter: e
    var onConfirmCallback: a<u>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(getString(R.string.loan_break_dialog_message))
            .setPositiveButton(R.string.yes, d.c)
            .setNegativeButton(R.string.no, b.d).apply {
                // Only an explicit false hides the neutral button; a true value, a missing key or
                // missing arguments all show it.
                if (arguments?.getBoolean("key_show_new_loan_button") != false) {
                    setNeutralButton(R.string.new_loan_order_title, com.microsoft.clarity.jf.a.d)
                }
            }.create()
        dialog.setOnShowListener(c(dialog, this, 1))
        return dialog
    }

    /**
     * Dialog is nullable, so this does nothing if no dialog was created.
     */
    override fun finish() {
        dialog?.dismiss()
    }
}
