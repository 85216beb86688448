/*
 * Phone-number screen for authentication. It registers the phone field with the presenter for
 * validation, sends the Continue and recovery clicks to the presenter, and prefills the number
 * when one is passed in arguments. Presenter errors appear in textError, and back presses exit
 * through the presenter's router.
 */
package robot.zaimer.ru.auth3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import auth.AuthPresenter
import auth.AuthView

import finance.robo.android.core.base.AFragment

import kotlinx.android.synthetic.main.fragment_auth_phone.*

import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class AuthFragment : AFragment(), AuthView {

    @InjectPresenter
    lateinit var presenter: AuthPresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_auth_phone, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setupToolbar(displayHomeAsUpEnabled = true)

        // The field is handed over before the click listeners are set, so it is already registered
        // when onContinueClick can first fire.
        presenter.addValidatableViews(
            editTextPhone
        )

        buttonContinue.setOnClickListener {
            presenter.onContinueClick()
        }
        buttonPhoneRecovery.setOnClickListener {
            presenter.onPhoneRecoveryClick()
        }

        // Without this argument, the field keeps its inflated content.
        arguments?.getString(ARG_KEY_PHONE_NUMBER)?.let { number ->
            editTextPhone.setText(number)
        }
    }

    /**
     * Nothing here hides textError again, and a null message leaves it visible but empty.
     */
    override fun showError(message: String?) {
        textError.visibility = View.VISIBLE
        textError.text = message
    }

    override fun onBackPressed(): Boolean {
        // The press goes to the router, and true reports it as consumed.
        presenter.router.exit()
        return true
    }

    companion object {

        private const val ARG_KEY_PHONE_NUMBER = "AuthFragment.ARG_KEY_PHONE_NUMBER"
    }
}
