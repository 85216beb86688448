package robot.zaimer.ru.cabinet.loans.newloan.canceldialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.kn.e
import finance.robo.android.core.base.ADialogFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

/**
 * Asks whether to cancel the loan application. Confirm calls [listener] when the opener set one
 * (the opener cancels itself), else cancels through the server; the neutral button cancels and
 * starts a new loan order.
 */
class LoanCancelDialog : ADialogFragment(), com.microsoft.clarity.kn.LoanCancelView {
    @InjectPresenter
    lateinit var presenter: e
    var listener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(getString(R.string.loan_break_dialog_message))
            .setPositiveButton(R.string.yes, null)
            .setNegativeButton(R.string.no, null).apply {
                // Only an explicit false hides the neutral button; a true value, a missing key or
                // missing arguments all show it.
                if (arguments?.getBoolean("key_show_new_loan_button") != false) {
                    setNeutralButton(R.string.new_loan_order_title, null)
                }
            }.create()
        dialog.setOnShowListener {
            // the dialog stays open while the cancel runs
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                listener?.let { dismiss(); it() } ?: presenter.a(false)
            }
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setOnClickListener { presenter.a(true) }
        }
        return dialog
    }

    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    /** The application is cancelled and the app has gone on. */
    override fun b(newOrder: Boolean) = dismissAllowingStateLoss()

    /**
     * Dialog is nullable, so this does nothing if no dialog was created.
     */
    override fun finish() {
        dialog?.dismiss()
    }
}
