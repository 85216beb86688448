package robot.zaimer.ru.cabinet.loans.newloan.signing.sms

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import b1.AmountFormatter
import lg.SmsView
import rm.SigningSmsPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

class SigningSmsFragment : ABaseSmsCodeFragmentWithRetriever(){

    lateinit var presenter: SigningSmsPresenter

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view.findViewById<Toolbar>(R.id.toolbar), true)

        // getFloat returns 0 for a missing key, so this throws only when the arguments bundle
        // itself is absent.
        val loanAmount = arguments?.getFloat(KEY_LOAN_AMOUNT)
            ?: throw IllegalStateException("launch from newInstance".toString())

        confirmButton?.run {
            val rur = fragmentContext.getString(R.string.rur)
            // With no transformation method, the text keeps its own case instead of being shown in
            // all caps.
            transformationMethod = null
            // toInt truncates, so 1999.9 is shown as 1999.
            text = getString(R.string.loan_sign_get_money_button_template, AmountFormatter.formatMoney(loanAmount.toInt(), rurSign = rur))
        }
    }

    override fun getSmsCodePresenter(): SmsView = presenter

    companion object {

        private const val KEY_LOAN_AMOUNT = "arg_loan_amount"
    }
}
