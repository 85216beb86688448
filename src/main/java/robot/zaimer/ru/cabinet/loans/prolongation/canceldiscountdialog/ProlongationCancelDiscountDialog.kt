package robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.yn.f
import com.microsoft.clarity.yn.h
import finance.robo.android.core.base.mvp.MvpAppCompatDialogFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class ProlongationCancelDiscountDialog : MvpAppCompatDialogFragment(), h {

    @InjectPresenter
    lateinit var presenter: f

    /** Runs once the backend has given the discount up. */
    var onAfterCancelDiscount: (() -> Unit)? = null
    var callback: (() -> Unit)? by this::onAfterCancelDiscount

    /** Runs when the customer closes the dialog without giving the discount up. */
    var onDismissed: (() -> Unit)? = null
    var onClose: (() -> Unit)? by this::onDismissed
    var cancelCallback: (() -> Unit)? by this::onDismissed

    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissed?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = arguments?.getString(KEY_MESSAGE)
        // Bundle.getLong yields 0 when the key is absent, and null only when there are no
        // arguments at all.
        val loanId = arguments?.getLong(KEY_LOAN_APPLICATION_ID)

        return AlertDialog.Builder(requireActivity()).apply {
            setMessage(message)

            setPositiveButton(R.string.ok, null)
            // Cancel gives nothing up.
            setNegativeButton(R.string.cancel_button_text) { _, _ -> onDismissed?.invoke() }
        }.create().apply {
            // The dialog stays open until the backend has given the discount up; without a loan
            // there is nothing to give up, and it closes as a cancel.
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    if (loanId != null && loanId > 0) presenter.onOperationDelete(loanId)
                    else { dismiss(); onDismissed?.invoke() }
                }
            }
        }
    }

    // The dialog has no loading, progress or message states of its own
    override fun executeAction(action: (() -> Unit)?) {
    }

    override fun showActionDialog(action: () -> Unit, titleRes: Int, messageRes: Int, buttonRes: Int) {
    }

    override fun setLoadingState(loading: Boolean) {
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !loading
    }

    override fun setProgress(progress: Int) {
    }

    override fun showRetryAction(action: (() -> Unit)?) {
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun finish() {
        dismiss()
        onAfterCancelDiscount?.invoke()
    }

    companion object {
        const val defaultIndex = 0
        const val KEY_LOAN_APPLICATION_ID = "key_loan_id"
        const val KEY_MESSAGE = "key_message"
    }
}
