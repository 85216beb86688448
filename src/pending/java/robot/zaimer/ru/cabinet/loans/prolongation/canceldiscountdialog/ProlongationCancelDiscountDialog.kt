package robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.microsoft.clarity.yn.f
import com.microsoft.clarity.yn.h
import finance.robo.android.core.base.mvp.MvpAppCompatDialogFragment
import robot.zaimer.ru.R

class ProlongationCancelDiscountDialog : MvpAppCompatDialogFragment(), h {

    lateinit var presenter: f

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = arguments?.getString(KEY_MESSAGE)
        // Bundle.getLong yields 0 when the key is absent, and null only when there are no
        // arguments at all.
        val loanId = arguments?.getLong(KEY_LOAN_APPLICATION_ID)

        return AlertDialog.Builder(activity!!).apply {
            a.g = message

            e(
                R.string.ok
            ) { _, _ ->
                loanId?.let {
                    // Zero and negative ids, including that 0 default, never reach the presenter.
                    if (it > 0) {
                        presenter.onOperationDelete(it)
                    }
                }
            }
            // Cancel only dismisses the dialog.
            c(R.string.cancel_button_text) { _, _ ->
            }
        }.a()
    }

    // The dialog has no loading, progress or message states of its own
    override fun executeAction(action: (() -> Unit)?) {
    }

    override fun showActionDialog(action: () -> Unit, titleRes: Int, messageRes: Int, buttonRes: Int) {
    }

    override fun setLoadingState(loading: Boolean) {
    }

    override fun setProgress(progress: Int) {
    }

    override fun showRetryAction(action: (() -> Unit)?) {
    }

    override fun showMessage(message: String) {
    }

    override fun finish() {
    }

    companion object {
        const val defaultIndex = 0
        const val KEY_LOAN_APPLICATION_ID = "key_loan_id"
        const val KEY_MESSAGE = "key_message"
    }
}
