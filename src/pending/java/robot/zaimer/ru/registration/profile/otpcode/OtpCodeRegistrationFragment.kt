package robot.zaimer.ru.registration.profile.otpcode

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView

import com.google.android.material.textfield.TextInputLayout
import com.microsoft.clarity.g.c
import com.microsoft.clarity.h.h
import com.microsoft.clarity.h6.b0
import com.microsoft.clarity.nj.g
import com.microsoft.clarity.vd.b
import com.microsoft.clarity.vs.e
import com.microsoft.clarity.vs.k

import finance.robo.android.core.ui.validatable.InputEditText

import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.fio.RegistrationFioFragment
import robot.zaimer.ru.registration.profile.DetailsValidationErrorDto
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever
import robot.zaimer.ru.ui.NoticeView

class OtpCodeRegistrationFragment : ABaseSmsCodeFragmentWithRetriever<k, e>(), k {

    override lateinit var presenter: e

    /**
     * Holds views of the current view hierarchy only; onDestroyView clears it.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override val layoutId: Int = R.layout.fragment_auth_code

    /**
     * On this screen showMessage does nothing.
     */
    override fun showMessage(message: String) = Unit

    /**
     * Locks the screen after a credentials error. It shows the notice, hides continue and resend,
     * and disables input, confirm, phone change and chat.
     */
    override fun showCredentialsError() {

        findViewCached<NoticeView>(R.id.viewNotice)!!.apply {
            setTitle(getString(R.string.credentials_error_title_text))
            setMessage(getString(R.string.credentials_error_body_text))
            isVisible = true
        }
        findViewCached<Button>(R.id.buttonContinue)!!.apply {
            isVisible = false
        }
        findViewCached<InputEditText>(R.id.editTextBirthDate)!!.apply {
            isEnabled = false
        }
        // The confirm and resend buttons may be null; they are skipped then.
        confirmButton?.apply {
            isEnabled = false
        }

        resendButton?.apply {
            isVisible = false
        }

        findViewCached<Button>(R.id.changePhoneButton)!!.apply {
            isEnabled = false
        }

        findViewCached<Button>(R.id.buttonOnLineChat)!!.apply {
            isEnabled = false
        }

        (childFragmentManager.findFragmentById(R.id.fragmentFio) as? RegistrationFioFragment)?.d5(false)

    }

    override fun setFioVisible(visible: Boolean) {
        findViewCached<FragmentContainerView>(R.id.fragmentFio)!!.isVisible = visible
    }

    override fun setBirthDateVisible(visible: Boolean) {
        findViewCached<TextInputLayout>(R.id.layoutBirthDate)!!.isVisible = visible
    }

    override fun showDetailsErrors(details: Map<String, List<String>>) {
        // The key must match the listener in RegistrationProfileFragment, which passes the result
        // to onDetailsValidationErrorRequested.
        com.microsoft.clarity.g.a.C(
            this,
            "details_validation_error_key",
            c.e(g("details_validation_error_key", DetailsValidationErrorDto(details)))
        )
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Looks a view up by id and keeps it until the view hierarchy is destroyed
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id)
            // A lookup that finds nothing is not stored, so a later call tries again.
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached as T?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs before any of these views are looked up.
        super.onViewCreated(view, savedInstanceState)

        findViewCached<Toolbar>(R.id.toolbar)!!.setTitle(R.string.auth_by_sms_title)
        (activity as? h)?.b4(findViewCached<Toolbar>(R.id.toolbar))

        // The SMS title is set only when that view exists.
        smsTextView?.text = getString(R.string.auth_code_title)
        findViewCached<TextInputLayout>(R.id.layoutOtpCode)!!.isVisible = true

        findViewCached<Button>(R.id.buttonContinue)!!.apply {
            isVisible = true
            setOnClickListener {
                presenter.onContinue()
            }
        }

        findViewCached<Button>(R.id.changePhoneButton)!!.apply {
            isVisible = true
            setOnClickListener {
                presenter.onChangePhone()
            }
        }

        b0.d(this, findViewCached<InputEditText>(R.id.editTextBirthDate)!!)
    }

    override fun showErrorText(errorTxt: String) {
        // Both the text and the follow-up call are skipped when errorView is null.
        errorView?.text = errorTxt
        errorView?.let { b.o(it, true) }
    }

    override fun showErrorResId(stringRes: Int) {
        errorView?.setText(stringRes)
        errorView?.let { b.o(it, true) }
    }

    companion object
}
