package robot.zaimer.ru.registration.sms

import android.os.Bundle
import android.view.View

import caret.TextWithCaret

import com.google.gson.internal.m_2

import compat.ContextResources

import di.DependencyContainer

import host.ToolbarHostActivity

import kotlinx.android.synthetic.main.fragment_registration_sms_code.*

import phonemask.FormatMask

import robot.zaimer.ru.R

import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

import smscodescreen.RegistrationSendSmsPresenter
import smscodescreen.RegistrationSendSmsView

class RegistrationSendSmsFragment :
    ABaseSmsCodeFragmentWithRetriever<RegistrationSendSmsView, RegistrationSendSmsPresenter>() {


    override val layoutRes = R.layout.fragment_registration_sms_code

    // Presenter resolved from the dependency container on first access
    private val injectedPresenter: RegistrationSendSmsPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (m_2.t(this).a as DependencyContainer).scope().resolve(RegistrationSendSmsPresenter::class, null, null)
    }

    /**
     * onCreate writes to this, so it must be assigned before onCreate runs.
     */
    override lateinit var presenter: RegistrationSendSmsPresenter

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns -1 when the key is absent, so timeout is null only when there are no
        // arguments. With arguments but no key, the presenter gets -1.
        val timeout = arguments?.getLong("timeout_key", -1L)
        if (timeout != null) {
            presenter.timeout = timeout
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.navigationIcon =
            ContextResources.Drawables.loadDrawable(fragmentContext(), R.drawable.ic_window_close)
        (activity as? ToolbarHostActivity)?.installToolbar(
            toolbar
        )
        changeNumberButton.setOnClickListener {
            presenter.onChangeNumberClicked()
        }
    }


    override fun showPhone(phone: String) {
        super.showPhone(phone)
        // The caret sits at the end of the raw phone. The mask fills ten digit slots, so
        // 9991234567 renders as "+7 999 123 4567".
        setPhoneText(FormatMask("+7 [000] [000] [0000]").format(TextWithCaret(phone, phone.length), false).output.text)
    }

    /**
     * Returning false leaves the back press unhandled, so the host's default back handling runs.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

}
