/*
 * SMS-code authentication screen built on ABaseSmsCodeFragmentWithRetriever. It installs its
 * toolbar as the action bar, shows the OTP, continue and chat controls wired to the presenter, and
 * opens a bounded birth-date picker whose choice goes to onBirthDateSelected. The presenter calls
 * showSmsTitle to render the masked, bolded phone number and to choose whether the birth-date
 * field appears. Errors, as text or as a resource, land in errorTextView.
 */
package robot.zaimer.ru.auth3

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import auth.AuthOtpCodePresenter
import auth.AuthOtpCodeView

import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_auth_code.*

import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

import spans.bold

import views.setVisibility

class AuthOtpCodeFragment : ABaseSmsCodeFragmentWithRetriever<AuthOtpCodeView, AuthOtpCodePresenter>(),
    AuthOtpCodeView {

    @InjectPresenter
    override lateinit var presenter: AuthOtpCodePresenter

    override fun getLayoutId(): Int = R.layout.fragment_auth_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar
            .setTitle(R.string.auth_by_sms_title)

        (activity as? AppCompatActivity)
            ?.setSupportActionBar(toolbar)

        // The safe call skips this when the layout has no messageTextView.
        messageTextView?.text = getString(R.string.auth_phone_number_verify_text)

        changePhoneButton.setOnClickListener {
            presenter.onChangePhoneClick()
        }

        // Both buttons are forced visible here, whatever their state in the layout.
        buttonOnLineChat.apply {
            visibility = View.VISIBLE
            setOnClickListener { presenter.onOnlineChatClick() }
        }

        buttonContinue.apply {
            visibility = View.VISIBLE
            setOnClickListener { presenter.onContinueClick() }
        }

        layoutOtpCode.setVisibility(true)

        val birthDateInput = editTextBirthDate
        // Birth date picker bounds: earliest year 1900, latest date at the minimum allowed age
        val minDate = com.google.gson.internal.j_2.C(Calendar.getInstance(), 1900)
        // maxDate and defaultDate come from the same call with the negated minimum age.
        // defaultDate seeds the dialog's initial year, month and day.
        val maxDate = com.google.gson.internal.j_2.l(Calendar.getInstance(), -MIN_AGE_ALLOWED_FOR_ONLINE_AUTH)
        val defaultDate = com.google.gson.internal.j_2.l(Calendar.getInstance(), -MIN_AGE_ALLOWED_FOR_ONLINE_AUTH)
        // The bounds are computed once in onViewCreated and reused by every dialog this listener
        // opens.
        birthDateInput.setOnClickListener {
            val calendar = Calendar.getInstance().apply { time = defaultDate }
            DatePickerDialog(
                birthDateInput.context,
                { _, year, month, dayOfMonth ->
                    val selected = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
                    presenter.onBirthDateSelected(selected.time)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).apply {
                // The picker's limits are epoch milliseconds taken from the precomputed dates.
                datePicker.minDate = minDate.time
                datePicker.maxDate = maxDate.time
            }.show()
        }
    }

    override fun showSmsTitle(isValidateBirthDate: Boolean, phoneNumber: String) {
        // The "+7" prefix is literal, so the input "9161234567" formats as "+7 916 123 4567".
        val maskOfPhoneNumber = Mask("+7 [000] [000] [0000]")
            .apply(CaretString(phoneNumber, phoneNumber.length), false).formattedText.string

        val stringContinue = getString(R.string.auth_second_title_text, maskOfPhoneNumber)
        val stringEnd = getString(R.string.auth_second_title_tail_text, stringContinue)
        val indexOf = stringEnd.indexOf(maskOfPhoneNumber)

        textSmsSecondTitle.apply {
            visibility = View.VISIBLE
            // With birth-date validation the longer tail text is shown, otherwise only
            // stringContinue. In both cases the masked number's span is bolded.
            text =
                if (isValidateBirthDate) stringEnd.bold(indexOf, maskOfPhoneNumber.length)
                else stringContinue.bold(indexOf, maskOfPhoneNumber.length)
        }

        // The birth-date row is visible only when the presenter asks for birth-date validation.
        layoutBirthDate.setVisibility(isValidateBirthDate)
    }

    /**
     * Resource and string errors share errorTextView, and both calls are skipped if that view is
     * absent.
     */
    override fun showErrorResource(messageRes: Int) {
        errorTextView?.setText(messageRes)
        errorTextView?.setVisibility(true)
    }

    override fun showError(errorTxt: String) {
        errorTextView?.text = errorTxt
        errorTextView?.setVisibility(true)
    }

    companion object {

        /**
         * This is an age in years, negated to set the picker's latest date.
         */
        private const val MIN_AGE_ALLOWED_FOR_ONLINE_AUTH = 18
    }
}
