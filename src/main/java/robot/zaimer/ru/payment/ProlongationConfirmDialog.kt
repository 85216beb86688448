/*
 * Builds a confirmation dialog for paying from balance or for a prolongation. onCreate reads the
 * payment type and sum from the arguments and fills the four lateinit texts. onCreateDialog, which
 * a DialogFragment calls after onCreate, reads those texts to build the AlertDialog. Button taps
 * and taps on an optional document row are reported to the listener found by findConfirmListener.
 * When no listener is found, the buttons only close the dialog.
 */
package robot.zaimer.ru.payment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import formatting.AmountFormatter
import payments.PaymentType as p
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

class ProlongationConfirmDialog : DialogFragment() {
    lateinit var mTitle: String
    lateinit var mMessage: String
    lateinit var mPositiveButtonText: String
    lateinit var mNegativeButtonText: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listener = findConfirmListener()
        // The arguments must hold a PaymentIssueMethodDTO under this key; otherwise the !! throws
        // and no dialog is built.
        val paymentFromBalanceDialogKeyPaymentMethod = KEY_PAYMENT_METHOD as String?
        val paymentMethod =
            arguments?.getParcelable<PaymentIssueMethodDTO>(paymentFromBalanceDialogKeyPaymentMethod)!!
        val builder = AlertDialog.Builder(activity!!)
            .setMessage(mMessage)
            .setTitle(mTitle)
            .setPositiveButton(mPositiveButtonText) { dialog, _ ->
                if (listener != null) {
                    dialog?.dismiss()
                    listener.onConfirm()
                }
            }
            .setNegativeButton(mNegativeButtonText) { dialog, _ ->
                dialog?.cancel()
                // The dialog is cancelled whether or not a listener exists; onCancel runs only
                // when one does.
                listener?.onCancel()
            }
        // The document row is added only when a document was passed, and if the key is present its
        // value must be non-null.
        if (arguments!!.containsKey(KEY_DOCUMENT)) {
            val document = arguments!!.getParcelable<Document>(KEY_DOCUMENT)!!
            val view = View.inflate(activity, R.layout.list_item_document_conission_prolongation, null)
            view.findViewById<TextView>(R.id.title).text = document.title

            builder.setView(view)
            // The row closes the dialog and lets the listener open the document.
            view.setOnClickListener {
                if (listener != null) {
                    // With no listener the row tap does nothing and the dialog stays open.
                    dismiss()
                    listener.onClose()
                }
            }
        }

        return builder.create()
    }

    /**
     * The activity is checked before the target fragment, so it wins when both implement the
     * listener; a dialog shown on a fragment's child manager reaches that fragment.
     */
    fun findConfirmListener(): OnPaymentProlongationConfirmListener? =
        if (activity is OnPaymentProlongationConfirmListener) {
            activity as OnPaymentProlongationConfirmListener
        } else if (targetFragment != null && targetFragment is OnPaymentProlongationConfirmListener) {
            targetFragment as OnPaymentProlongationConfirmListener
        } else if (parentFragment is OnPaymentProlongationConfirmListener) {
            parentFragment as OnPaymentProlongationConfirmListener
        } else {
            null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val paymentFromBalanceDialogKeyType = KEY_TYPE
        // Both casts are to non-null types, so a missing type or sum throws. The sum must be
        // stored as a Float, not a Double.
        val paymentType = arguments?.get(paymentFromBalanceDialogKeyType) as p
        val paymentFromBalanceDialogKeyPaymentSum = KEY_PAYMENT_SUM
        val paymentSum = arguments?.get(paymentFromBalanceDialogKeyPaymentSum) as Float
        // Each type sets all four lateinit texts.
        when (paymentType) {
            p.PAY_FROM_BALANCE -> {
                // The sum is formatted together with the R.string.rur text and placed into the
                // title template.
                mTitle =
                    getString(R.string.payment_confirm_dialog_balance_title_template, AmountFormatter.formatMoney(paymentSum, getString(R.string.rur)))
                mMessage = getString(R.string.payment_confirm_dialog_balance_message)
                mNegativeButtonText = getString(R.string.cancel_button_text)
                mPositiveButtonText = getString(R.string.payment_confirm_dialog_balance_positive_button_text)
            }
            p.PROLONGATION -> {
                mTitle =
                    getString(
                        R.string.payment_confirm_dialog_prolongation_title_template,
                        AmountFormatter.formatMoney(paymentSum, getString(R.string.rur))
                    )
                mMessage = getString(R.string.payment_confirm_dialog_prolongation_message)
                mNegativeButtonText = getString(R.string.cancel_button_text)
                mPositiveButtonText =
                    getString(R.string.payment_confirm_dialog_prolongation_positive_button_text)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Слушатель действий диалога подтверждения */
    interface OnPaymentProlongationConfirmListener {

        /**
         * Called after the positive button. onCancel follows the negative button, and onClose
         * follows a tap on the document row.
         */
        fun onConfirm()

        fun onCancel()

        fun onClose()
    }

    companion object {
        /**
         * Argument keys. The same bundle must carry the type and sum for onCreate and the payment
         * method for onCreateDialog.
         */
        private const val KEY_TYPE = "PaymentFromBalanceConfirmDialog.KEY_TYPE"
        private const val KEY_PAYMENT_SUM = "PaymentFromBalanceConfirmDialog.KEY_PAYMENT_SUM"
        private const val KEY_PAYMENT_METHOD = "PaymentFromBalanceConfirmDialog.KEY_PAYMENT_METHOD"
        private const val KEY_DOCUMENT = "PaymentFromBalanceConfirmDialog.KEY_DOCUMENT"
    }
}
