/*
 * Phone-number sign-in screen. onViewCreated gives editTextPhone to presenter.n and forwards
 * continue, recovery, ESIA and consent events to the presenter. It also prefills the phone from
 * ARG_KEY_PHONE_NUMBER. The continue button starts disabled and changes only when the presenter
 * calls L. The class is open, but most overrides are final, so a subclass such as
 * ExistCabinetAuthFragment can only extend onViewCreated.
 */
package robot.zaimer.ru.auth

import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.microsoft.clarity.qm.p
import com.microsoft.clarity.qm.s
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_auth_phone.*
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

open class AuthFragment :
    AFragment(),
    s {
    @InjectPresenter
    lateinit var presenter: p

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_auth_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, true)
        presenter.n(
            editTextPhone
        )
        buttonContinue.setOnClickListener { presenter.onContinueClick() }
        buttonPhoneRecovery.setOnClickListener { presenter.onPhoneRecoveryClick() }
        arguments?.getString(ARG_KEY_PHONE_NUMBER)?.let {
            editTextPhone.setText(it)
        }
        imageEsiaAuth.setOnClickListener { presenter.onEsiaClick() }
        privacyPolicyCheckbox.setOnCheckedChangeListener { _, checked -> presenter.onConsentChanged(checked) }

        // The resource must carry styling: for a plain string, getText returns a String and this
        // cast throws.
        val string = getText(R.string.auth_privacy_policy_checkbox_text) as SpannedString
        // Clicking the link part of the text opens the privacy policy
        com.microsoft.clarity.tt.a.a(textPrivacyPolicy, string) {
            presenter.m.a("https://policy.lender.example/licenses/policy_personal")
        }

        // This runs after any prefill, so the button is disabled even when a phone number was
        // passed in.
        buttonContinue.isEnabled = false
    }

    final override fun X0(message: String) = super.X0(message)

    final override fun L(isEnable: Boolean) {
        buttonContinue.isEnabled = isEnable
    }

    /**
     * Back is always consumed here: presenter.m.a() is called and true is returned, whatever the
     * presenter does.
     */
    final override fun onBackPressed(): Boolean? {
        presenter.m.a()
        return true
    }

    final override fun n1(visible: Boolean) {
        imageEsiaAuth.isVisible = visible
    }

    /**
     * Nothing in this class hides textError again, so once shown it stays visible.
     */
    final override fun I(errorMessage: String?) {
        textError.isVisible = true
        textError.text = errorMessage
    }

    companion object {
        /**
         * Read by this class and by ExistCabinetAuthFragment, which reuses the same argument.
         */
        const val ARG_KEY_PHONE_NUMBER = "AuthFragment.ARG_KEY_PHONE_NUMBER"
    }
}
