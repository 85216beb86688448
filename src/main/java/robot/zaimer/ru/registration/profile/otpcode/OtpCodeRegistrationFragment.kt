/*
 * Runs the registration OTP step on top of the shared SMS code base fragment. Moxy builds
 * presenter e from the context and the registration info in the arguments, and onViewCreated wires
 * the continue and change-phone buttons to it and sets up the birth date field. The overrides then
 * reshape the screen: showCredentialsError disables or hides the inputs and buttons, and
 * showDetailsErrors forwards field errors as a fragment result. Views come from an id cache that
 * is cleared in onDestroyView.
 */
package robot.zaimer.ru.registration.profile.otpcode

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView

import com.google.android.material.textfield.TextInputLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.vd.b
import com.microsoft.clarity.vs.e
import com.microsoft.clarity.vs.k

import finance.robo.android.core.ui.validatable.InputEditText

import robot.zaimer.ru.R
import robot.zaimer.ru.registration.passport.fio.RegistrationFioFragment
import robot.zaimer.ru.registration.profile.DetailsValidationErrorDto
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever
import robot.zaimer.ru.ui.NoticeView
import moxy.presenter.InjectPresenter
import com.microsoft.clarity.ea.h
import java.util.Calendar
import robot.zaimer.ru.registration.setupDateFields
import moxy.presenter.ProvidePresenter

class OtpCodeRegistrationFragment : ABaseSmsCodeFragmentWithRetriever<k, e>(), k {

    /**
     * The getter is renamed on the JVM because the property would otherwise generate a
     * getPresenter() that clashes with the override below.
     */
    @InjectPresenter
    @get:JvmName("presenterValue")
    lateinit var presenter: e

    override fun getPresenter(): e = presenter

    /**
     * Moxy calls this to create the presenter. requireArguments and the non-null assertion throw
     * if the arguments lack a key_registration_info Parcelable.
     */
    @ProvidePresenter
    @Suppress("DEPRECATION")
    fun providePresenter() = e(requireContext(), requireArguments().getParcelable("key_registration_info")!!)

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun getLayoutId(): Int = R.layout.fragment_auth_code

    override fun showMessage(message: String) = X0(message)

    /**
     * The method shows the credentials notice and then disables or hides the inputs and actions.
     * It also disables the FIO fields, but only when that child fragment is a
     * RegistrationFioFragment.
     */
    override fun showCredentialsError() {

        findViewCached<NoticeView>(R.id.viewNotice)!!.apply {
            title = getString(R.string.credentials_error_title_text)
            message = getString(R.string.credentials_error_body_text)
            isVisible = true
        }
        findViewCached<Button>(R.id.buttonContinue)!!.apply {
            isVisible = false
        }
        findViewCached<InputEditText>(R.id.editTextBirthDate)!!.apply {
            isEnabled = false
        }
        getConfirmButton()?.apply {
            isEnabled = false
        }

        getResendButton()?.apply {
            isVisible = false
        }

        findViewCached<Button>(R.id.changePhoneButton)!!.apply {
            isEnabled = false
        }

        findViewCached<Button>(R.id.buttonOnLineChat)!!.apply {
            isEnabled = false
        }

        (childFragmentManager.findFragmentById(R.id.fragmentFio) as? RegistrationFioFragment)?.enableFields(false)

    }

    override fun setFioVisible(visible: Boolean) {
        findViewCached<FragmentContainerView>(R.id.fragmentFio)!!.isVisible = visible
    }

    override fun setBirthDateVisible(visible: Boolean) {
        findViewCached<TextInputLayout>(R.id.layoutBirthDate)!!.isVisible = visible
    }

    /**
     * The same string serves as both request key and bundle key. The result goes to this
     * fragment's parent manager, where a listener for that key receives it; if none is active, the
     * latest result is kept until one registers.
     */
    override fun showDetailsErrors(details: Map<String, List<String>>) {
        setFragmentResult(
            "details_validation_error_key",
            bundleOf("details_validation_error_key" to DetailsValidationErrorDto(details))
        )
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Looks a view up by id and keeps it until the view hierarchy is destroyed
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        var cached = viewCache[id]
        // Misses are not stored, so a lookup made while no view exists returns null and is tried
        // again later.
        if (cached == null) {
            cached = view?.findViewById<View>(id)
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
        super.onViewCreated(view, savedInstanceState)

        findViewCached<Toolbar>(R.id.toolbar)!!.setTitle(R.string.auth_by_sms_title)
        setupToolbar(findViewCached<Toolbar>(R.id.toolbar))

        getSmsTextView()?.text = getString(R.string.auth_code_title)
        findViewCached<TextInputLayout>(R.id.layoutOtpCode)!!.isVisible = true

        findViewCached<Button>(R.id.buttonContinue)!!.apply {
            isVisible = true
            setOnClickListener {
                // The entered code is read when the button is clicked, not when the listener is
                // set.
                presenter.onContinue(getCodeEditText()?.text.toString())
            }
        }

        findViewCached<Button>(R.id.changePhoneButton)!!.apply {
            isVisible = true
            setOnClickListener {
                presenter.onChangePhone()
            }
        }

        val birthDate = findViewCached<InputEditText>(R.id.editTextBirthDate)!!
        // Each argument gets its own Calendar.getInstance(), so no two calls to h share a Calendar
        // object.
        setupDateFields(birthDate, h.x(Calendar.getInstance(), 1900), h.i(Calendar.getInstance(), -18), h.x(Calendar.getInstance(), 1990))
    }

    /**
     * The message is set first and the error TextView is then passed to b.o; nothing happens if
     * the base fragment supplies no such view.
     */
    override fun showErrorText(errorTxt: String) {
        getSmsErrorTextView()?.text = errorTxt
        getSmsErrorTextView()?.let { b.o(it, true) }
    }

    override fun showErrorResId(stringRes: Int) {
        getSmsErrorTextView()?.setText(stringRes)
        getSmsErrorTextView()?.let { b.o(it, true) }
    }

    companion object
}
