package robot.zaimer.ru.payment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.microsoft.clarity.a6.c
import com.microsoft.clarity.pr.p
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/**
 * The title and button texts are set in onCreate from KEY_TYPE and KEY_PAYMENT_SUM. onCreateDialog
 * reads them later.
 */
class ProlongationConfirmDialog : DialogFragment() {
    lateinit var mTitle: String
    lateinit var mMessage: String
    lateinit var mPositiveButtonText: String
    lateinit var mNegativeButtonText: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener is looked up once, when the dialog is built.
        val listener = findConfirmListener()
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
                // Cancel always closes the dialog, with or without a listener.
                listener?.onCancel()
            }
        // The document row is shown only when KEY_DOCUMENT is present. It must then hold a
        // non-null Document.
        if (arguments!!.containsKey(KEY_DOCUMENT)) {
            val document = arguments!!.getParcelable<Document>(KEY_DOCUMENT)!!
            val view = View.inflate(activity, R.layout.list_item_document_conission_prolongation, null)
            view.findViewById<TextView>(R.id.title).text = document.title

            builder.setView(view)
            view.setOnClickListener {
                if (listener != null) {
                    dismiss()
                }
            }
        }

        return builder.create()
    }

    /**
     * The activity is checked before the target fragment, so it wins when both implement the
     * listener.
     */
    fun findConfirmListener(): OnPaymentProlongationConfirmListener? =
        if (activity is OnPaymentProlongationConfirmListener) {
            activity as OnPaymentProlongationConfirmListener
        } else if (targetFragment != null && targetFragment is OnPaymentProlongationConfirmListener) {
            targetFragment as OnPaymentProlongationConfirmListener
        } else {
            null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val paymentFromBalanceDialogKeyType = KEY_TYPE
        // KEY_TYPE and a Float under KEY_PAYMENT_SUM must be present, or the casts throw.
        val paymentType = arguments?.get(paymentFromBalanceDialogKeyType) as p
        val paymentFromBalanceDialogKeyPaymentSum = KEY_PAYMENT_SUM
        val paymentSum = arguments?.get(paymentFromBalanceDialogKeyPaymentSum) as Float
        // Only PAY_FROM_BALANCE and PROLONGATION set the lateinit texts. Any other type leaves
        // them unset, and onCreateDialog then throws.
        when (paymentType) {
            p.PAY_FROM_BALANCE -> {
                mTitle =
                    getString(R.string.payment_confirm_dialog_balance_title_template, c.j(paymentSum, getString(R.string.rur)))
                mMessage = getString(R.string.payment_confirm_dialog_balance_message)
                mNegativeButtonText = getString(R.string.cancel_button_text)
                mPositiveButtonText = getString(R.string.payment_confirm_dialog_balance_positive_button_text)
            }
            p.PROLONGATION -> {
                mTitle =
                    getString(
                        R.string.payment_confirm_dialog_prolongation_title_template,
                        c.j(paymentSum, getString(R.string.rur))
                    )
                mMessage = getString(R.string.payment_confirm_dialog_prolongation_message)
                mNegativeButtonText = getString(R.string.cancel_button_text)
                mPositiveButtonText =
                    getString(R.string.payment_confirm_dialog_prolongation_positive_button_text)
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Слушатель действий диалога подтверждения */
    interface OnPaymentProlongationConfirmListener {

        fun onConfirm()

        fun onCancel()

        fun onClose()
    }

    companion object {
        private const val KEY_TYPE = "PaymentFromBalanceConfirmDialog.KEY_TYPE"
        private const val KEY_PAYMENT_SUM = "PaymentFromBalanceConfirmDialog.KEY_PAYMENT_SUM"
        private const val KEY_PAYMENT_METHOD = "PaymentFromBalanceConfirmDialog.KEY_PAYMENT_METHOD"
        private const val KEY_DOCUMENT = "PaymentFromBalanceConfirmDialog.KEY_DOCUMENT"
    }
}
