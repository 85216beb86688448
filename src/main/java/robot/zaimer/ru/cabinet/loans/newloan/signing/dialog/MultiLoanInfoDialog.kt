/*
 * Shows an alert dialog whose message states a credit amount, formatted with the currency string
 * that Koin supplies, and whose single OK button just closes it. The amount is read from the
 * fragment arguments.
 */
package robot.zaimer.ru.cabinet.loans.newloan.signing.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import di.ArgKeys
import formatting.AmountFormatter
import org.koin.android.ext.android.getKoin
import robot.zaimer.ru.R

class MultiLoanInfoDialog : DialogFragment() {

    /**
     * Maps view ids to views and is emptied in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getInt yields 0 for a missing key, so the message is empty only when there are no
        // arguments at all. The currency string comes from Koin.
        val message: String = arguments?.getInt(KEY_CREDIT_AMOUNT)?.let { amount ->
            context?.getString(R.string.loan_sign_multi_loan_dialog_message,
                AmountFormatter.formatMoney(amount,
                    getKoin().get<String>(ArgKeys.currencyQualifier)))
        } ?: ""

        // context!! throws if the fragment is not attached when the dialog is built.
        return AlertDialog.Builder(context!!)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Key under which onCreateDialog reads the amount as an Int.
         */
        private const val KEY_CREDIT_AMOUNT = "MultiLoanInfoDialog.KEY_CREDIT_AMOUNT"
    }
}
