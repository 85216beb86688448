package robot.zaimer.ru.auth

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.microsoft.clarity.fq.i1
import com.microsoft.clarity.h.h
import com.microsoft.clarity.h6.b0
import com.microsoft.clarity.n7.c
import com.microsoft.clarity.qm.j
import com.microsoft.clarity.qm.m
import com.microsoft.clarity.rd.e
import com.microsoft.clarity.vd.b
import kotlinx.android.synthetic.main.fragment_auth_code.*
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.fio.RegistrationFioFragment
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever
import robot.zaimer.ru.ui.NoticeView

class AuthOtpCodeFragment : ABaseSmsCodeFragmentWithRetriever<m, j>(),
    m {

    override lateinit var presenter: j

    override val layoutId: Int = R.layout.fragment_auth_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.auth_by_sms_title)
        (activity as? h)?.b4(toolbar)
        smsTextView?.text = getString(R.string.auth_phone_number_verify_text)

        changePhoneButton.setOnClickListener(e(this, 11))
        buttonOnLineChat.apply {
            isVisible = true
            setOnClickListener(com.microsoft.clarity.md.h(this@AuthOtpCodeFragment, 9))
        }
        buttonContinue.run {
            isVisible = true
            setOnClickListener(c(this@AuthOtpCodeFragment, 13))
        }
        b.o(layoutOtpCode, true)
        b0.d(this, editTextBirthDate)
    }

    override fun Q0(signUpStep: i1?, phoneNumber: String) {
        // A fixed +7 prefix followed by digit groups of 3, 3 and 4.
        val phoneMask = "+7 [000] [000] [0000]"
        val formatter = com.microsoft.clarity.hc.b(phoneMask)
        val phoneText = com.microsoft.clarity.m8.b(phoneNumber, phoneNumber.length)
        val result = formatter.a(phoneText, false).a.a
        val secondTitle = getString(
            R.string.auth_second_title_text,
            result
        )

        val secondActionTitle = getString(
            R.string.auth_second_title_tail_text,
            secondTitle
        )

        // Where the formatted number starts, so only that part gets marked; -1 if it is not found.
        val startIndex = secondActionTitle.indexOf(result)

        textSmsSecondTitle.apply {
            isVisible = true
            // The birth date step uses the longer title with its tail text; every other step,
            // including null, uses the short one.
            text = when (signUpStep) {
                i1.BIRTHDATE -> b0.g(secondActionTitle, startIndex, result.length)
                else -> b0.g(secondTitle, startIndex, result.length)
            }
        }
        // Each extra input shows only for its own step, so a null step hides both.
        layoutBirthDate.isVisible = signUpStep == i1.BIRTHDATE
        fragmentFio.isVisible = signUpStep == i1.FIO
    }

    override fun P3(action: () -> Unit) {}

    override fun X0(message: String) {}

    /**
     * Shown in the same error view as T1, which takes a string resource instead of text.
     */
    override fun D2(errorTxt: String) {
        smsErrorTextView?.text = errorTxt
        smsErrorTextView?.let { b.o(it, true) }
    }

    override fun T1(messageRes: Int) {
        smsErrorTextView?.setText(messageRes)
        smsErrorTextView?.let { b.o(it, true) }
    }

    /**
     * On a credentials error the notice replaces the flow: continue is hidden and every input and
     * action is disabled.
     */
    override fun s() {
        viewNotice.run {
            title = getString(R.string.credentials_error_title_text)
            message = getString(R.string.credentials_error_body_text)
            isVisible = true
        }
        buttonContinue.isVisible = false
        editTextBirthDate.isEnabled = false
        resendButton?.isEnabled = false
        errorView?.isVisible = false
        changePhoneButton.isEnabled = false
        buttonOnLineChat.isEnabled = false

        val fragment = childFragmentManager.findFragmentById(R.id.fragmentFio)
        (fragment as? RegistrationFioFragment)?.setFieldsEnabled(false)
    }

    companion object
}
