/*
 * Screen for entering the SMS code that confirms a loan signing. It builds on the shared SMS-code
 * fragment with retriever and copies every edit of the code field into the presenter's code
 * property. It also labels the confirm button with the loan amount. The amount has to reach it
 * through the arguments, which newInstance sets, because onViewCreated throws when there are no
 * arguments.
 */
package robot.zaimer.ru.cabinet.loans.newloan.signing.sms

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import formatting.AmountFormatter
import lg.SmsView
import moxy.presenter.InjectPresenter
import rm.SigningSmsPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

class SigningSmsFragment : ABaseSmsCodeFragmentWithRetriever<SmsView, SigningSmsPresenter>(), SmsView {

    @InjectPresenter
    lateinit var signingSmsPresenter: SigningSmsPresenter

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view.findViewById<Toolbar>(R.id.toolbar), true)
        // Each text change overwrites the presenter's code, so the presenter always holds the
        // field's current text.
        getCodeEditText()?.doAfterTextChanged { signingSmsPresenter.code = it.toString() }

        // getFloat gives 0f when only the key is missing, so only absent arguments reach the
        // throw.
        val loanAmount = arguments?.getFloat(KEY_LOAN_AMOUNT)
            ?: throw IllegalStateException("launch from newInstance".toString())

        getConfirmButton()?.run {
            val rur = fragmentContext.getString(R.string.rur)
            // Clearing the transformation method keeps the button's text as written, for example
            // not turned into all caps.
            transformationMethod = null
            // The float is truncated toward zero before formatting, so 1500.9 shows as 1500 with
            // the ruble string.
            text = getString(R.string.loan_sign_get_money_button_template, AmountFormatter.formatMoney(loanAmount.toInt(), rurSign = rur))
        }
    }

    override fun getPresenter(): SigningSmsPresenter = signingSmsPresenter

    companion object {

        private const val KEY_LOAN_AMOUNT = "arg_loan_amount"

        fun newInstance(amount: Float) = SigningSmsFragment().apply { arguments = android.os.Bundle().apply { putFloat(KEY_LOAN_AMOUNT, amount) } }
    }
}
