/*
 * Shows the SMS code screen for registration. It reveals the code input, the continue button and
 * the change-phone button, and routes their clicks to the presenter. When the presenter reports
 * field errors, the fragment posts them as a fragment result, wrapped in the parcelable DTO, under
 * the key the profile screen listens for. Code errors, given as text or as a resource, are written
 * into the inherited error view and made visible.
 */
package robot.zaimer.ru.registrationv3.profile.otpcode

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import hp.OtpCodeRegistrationPresenter
import hp.OtpCodeRegistrationView
import kotlinx.android.synthetic.main.fragment_auth_code.*
import nb.setVisible
import robot.zaimer.ru.R
import robot.zaimer.ru.registrationv3.profile.DetailsValidationErrorDto
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

class OtpCodeRegistrationFragment : ABaseSmsCodeFragmentWithRetriever<OtpCodeRegistrationView, OtpCodeRegistrationPresenter>(), OtpCodeRegistrationView {

    companion object

    override lateinit var presenter: OtpCodeRegistrationPresenter

    override val layoutId: Int = R.layout.fragment_auth_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.auth_by_sms_title)

        // The toolbar becomes the action bar only when the host is an AppCompatActivity.
        activity?.let { if (it is AppCompatActivity) it.setSupportActionBar(toolbar) }
        titleView?.text = getString(R.string.auth_code_title)
        layoutOtpCode.isVisible = true
        buttonContinue.isVisible = true

        buttonContinue.setOnClickListener { presenter.onContinueClick() }

        val changePhoneNumberActionView = changePhoneButton.also {
            it.isVisible = true
        }

        changePhoneNumberActionView.setOnClickListener { presenter.onChangePhoneNumberClick() }

    }

    override fun returnDetailsValidationError(details: Map<String, List<String>>) {
        // The result goes to this fragment's parent fragment manager. It is delivered to a
        // listener registered there under the same key once that listener's owner is started.
        setFragmentResult("details_validation_error_key", bundleOf("details_validation_error_key" to DetailsValidationErrorDto(details)))
    }

    override fun onSmsReceived(message: String) {

    }

    override fun showCodeError(errorTxt: String) {
        // When there is no error view, both calls are skipped.
        getErrorView()?.text = errorTxt
        getErrorView()?.setVisible(true)
    }

    override fun showCodeErrorRes(errorTextRes: Int) {
        getErrorView()?.setText(errorTextRes)
        getErrorView()?.setVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
