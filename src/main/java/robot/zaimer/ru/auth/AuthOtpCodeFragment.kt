/*
 * SMS-code sign-in screen on ABaseSmsCodeFragmentWithRetriever, which gets the presenter from
 * getPresenter and the layout from getLayoutId. When continue is pressed, it copies the entered
 * code, the birth date and the nested FIO fragment's input into the presenter, then calls
 * presenter.s(). Q0 formats the phone into the subtitle and, depending on the step, shows the
 * birth-date block or the FIO fragment. s() shows a credentials-error notice and disables the
 * controls.
 */
package robot.zaimer.ru.auth

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.microsoft.clarity.fq.i1
import androidx.appcompat.app.AppCompatActivity
import com.microsoft.clarity.h6.b0
import com.microsoft.clarity.qm.j
import com.microsoft.clarity.qm.m
import com.microsoft.clarity.vd.b
import kotlinx.android.synthetic.main.fragment_auth_code.*
import moxy.presenter.InjectPresenter
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.fio.RegistrationFioFragment
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever
import robot.zaimer.ru.ui.NoticeView

class AuthOtpCodeFragment : ABaseSmsCodeFragmentWithRetriever<m, j>(),
    m {

    /**
     * Without this JvmName, the property getter and the getPresenter() override would have the
     * same JVM signature and clash.
     */
    @InjectPresenter
    @get:JvmName("presenterField")
    lateinit var presenter: j

    override fun getPresenter(): j = presenter

    override fun getLayoutId(): Int = R.layout.fragment_auth_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.auth_by_sms_title)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        getSmsTextView()?.text = getString(R.string.auth_phone_number_verify_text)

        changePhoneButton.setOnClickListener { presenter.onChangePhoneClick() }
        buttonOnLineChat.apply {
            isVisible = true
            setOnClickListener { presenter.onChatClick() }
        }
        buttonContinue.run {
            isVisible = true
            setOnClickListener {
                // If getCodeEditText() returns null, the code becomes the four-letter string
                // "null", not an empty string.
                presenter.code = getCodeEditText()?.text.toString()
                presenter.birthDate = editTextBirthDate.text.toString()
                // fio is null when fragmentFio is missing or is not a RegistrationFioFragment.
                presenter.fio = (childFragmentManager.findFragmentById(R.id.fragmentFio) as? RegistrationFioFragment)?.fioInput
                presenter.s()
            }
        }
        b.o(layoutOtpCode, true)
        b0.d(this, editTextBirthDate)
    }

    override fun Q0(signUpStep: i1?, phoneNumber: String) {
        // The bracketed groups take digits and the rest is fixed, so "9991234567" is formatted as
        // "+7 999 123 4567".
        val phoneMask = "+7 [000] [000] [0000]"
        val formatter = Mask(phoneMask)
        val phoneText = CaretString(phoneNumber, phoneNumber.length)
        val result = formatter.apply(phoneText, false).formattedText.string
        val secondTitle = getString(
            R.string.auth_second_title_text,
            result
        )

        val secondActionTitle = getString(
            R.string.auth_second_title_tail_text,
            secondTitle
        )

        // Where the formatted number starts in each title, so only that part gets marked; -1 if it is not found.
        val startIndex = secondActionTitle.indexOf(result)
        val shortStartIndex = secondTitle.indexOf(result)

        textSmsSecondTitle.apply {
            isVisible = true
            // Only the BIRTHDATE step uses the longer title with its tail. Every other step,
            // including null, uses the short one.
            text = when (signUpStep) {
                i1.BIRTHDATE -> b0.g(secondActionTitle, startIndex, result.length)
                else -> b0.g(secondTitle, shortStartIndex, result.length)
            }
        }
        // At most one of the two blocks is visible. For null or any other step, both are hidden.
        layoutBirthDate.isVisible = signUpStep == i1.BIRTHDATE
        fragmentFio.isVisible = signUpStep == i1.FIO
    }

    override fun D2(errorTxt: String) {
        getSmsErrorTextView()?.text = errorTxt
        getSmsErrorTextView()?.let { b.o(it, true) }
    }

    /**
     * Same as D2, but the message comes from a string resource.
     */
    override fun T1(messageRes: Int) {
        getSmsErrorTextView()?.setText(messageRes)
        getSmsErrorTextView()?.let { b.o(it, true) }
    }

    override fun s() {
        viewNotice.run {
            title = getString(R.string.credentials_error_title_text)
            message = getString(R.string.credentials_error_body_text)
            isVisible = true
        }
        buttonContinue.isVisible = false
        editTextBirthDate.isEnabled = false
        getResendButton()?.isEnabled = false
        getErrorView()?.a(false)
        changePhoneButton.isEnabled = false
        buttonOnLineChat.isEnabled = false

        // If the FIO fragment is missing or of another type, the safe cast yields null and the
        // rest of the lock still applies.
        val fragment = childFragmentManager.findFragmentById(R.id.fragmentFio)
        // The FIO form's fields are locked with the rest.
        (fragment as? RegistrationFioFragment)?.enableFields(false)
    }

    /**
     * Empty; this class declares no constants.
     */
    companion object
}
