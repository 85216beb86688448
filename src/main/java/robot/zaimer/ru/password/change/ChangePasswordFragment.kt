/*
 * Runs a change-password screen. Each of the three password inputs writes its text into the
 * presenter's shared passwordState on every change. It then reads that state's nullable conditions
 * back and passes them to this fragment's show methods through presenter.view. Those methods mark
 * rule labels in the PasswordChangeLayout, and the overall condition also decides whether the save
 * button is enabled. Server errors and presenter errors share one textError label, and any edit
 * clears it.
 */
package robot.zaimer.ru.password.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import changepassword.ChangePasswordPresenter
import changepassword.ChangePasswordView
import kc.onTextChanged as setTextChangedListener
import kc.setVisible
import moxy.presenter.InjectPresenter
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import hq.ConditionState as PasswordCondition
import robot.zaimer.ru.R
import robot.zaimer.ru.password.PasswordChangeLayout

class ChangePasswordFragment : AFragment(), ChangePasswordView {
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Both keys write to the same label, and "password" is checked second. So with details
     * {new_password: [a], password: [b]} the label shows b. A non-empty map holding neither key
     * shows nothing, and an empty map falls back to the generic error string passed to X0.
     */
    override fun showValidationErrors(details: Map<String, List<String>>) {
        if (details.isEmpty()) {
            X0(getString(R.string.error_something_went_wrong))
        } else {
            if (details.containsKey("new_password")) {
                (findCachedView(R.id.textError) as TextView).text = details["new_password"]?.get(
                    DEFAULT_ERROR_INDEX
                )
                (findCachedView(R.id.textError) as TextView).visibility = View.VISIBLE
            }
            if (details.containsKey("password")) {
                (findCachedView(R.id.textError) as TextView).text = details["password"]?.get(
                    DEFAULT_ERROR_INDEX
                )
                (findCachedView(R.id.textError) as TextView).visibility = View.VISIBLE
            }
        }
    }

    override fun showSuccess() {
        Toast.makeText(requireContext(), R.string.change_password_success_message, Toast.LENGTH_LONG).show()
        // The toast is shown first, and then the presenter's router leaves the screen.
        presenter.router.exit()
    }

    override fun showError(messageRes: Int) {
        (findCachedView(R.id.textError) as TextView).text = getString(messageRes)
        (findCachedView(R.id.textError) as TextView).apply { setVisible(true) }
    }

    @InjectPresenter
    lateinit var presenter: ChangePasswordPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(findCachedView(R.id.toolbar) as Toolbar, true)
        setTitleRes(R.string.change_password_title)

        (findCachedView(R.id.editOldPassword) as InputEditText).setTextChangedListener {
            // The old password only affects the overall condition. The text is stored before any
            // condition is read, and a null condition leaves its label unchanged.
            clearError()
            presenter.passwordState.oldPassword = it
            presenter.passwordState.condition?.let { condition -> presenter.view.showCondition(condition) }
        }

        (findCachedView(R.id.editNewPassword) as InputEditText).setTextChangedListener {
            // The new password feeds all three labels: length, the overall rule and equality.
            clearError()
            presenter.passwordState.newPassword = it
            presenter.passwordState.firstCondition?.let { condition ->
                presenter.view.showFirstCondition(
                    condition
                )
            }
            presenter.passwordState.condition?.let { condition -> presenter.view.showCondition(condition) }
            presenter.passwordState.secondCondition?.let { condition ->
                presenter.view.showSecondCondition(
                    condition
                )
            }
        }

        (findCachedView(R.id.editNewPasswordAgain) as InputEditText).setTextChangedListener {
            // The confirmation text touches only the overall and equality labels.
            clearError()
            presenter.passwordState.confirmPassword = it
            presenter.passwordState.condition?.let { condition -> presenter.view.showCondition(condition) }
            presenter.passwordState.secondCondition?.let { condition ->
                presenter.view.showSecondCondition(
                    condition
                )
            }
        }

        presenter.validateFields(
            findCachedView(R.id.editOldPassword) as InputEditText,
            findCachedView(R.id.editNewPassword) as InputEditText,
            findCachedView(R.id.editNewPasswordAgain) as InputEditText
        )

        (findCachedView(R.id.buttonSavePassword) as Button).setOnClickListener {
            presenter.requestChangePassword(it)
        }
    }

    /**
     * This is the only place that toggles the save button: it is enabled for SUCCESS and disabled
     * for any other state.
     */
    override fun showCondition(condition: PasswordCondition) {
        (findCachedView(R.id.viewPasswordChange) as PasswordChangeLayout).run {
            applyCondition(findViewCached(R.id.textConditionFillAll) as TextView, condition)
        }
        (findCachedView(R.id.buttonSavePassword) as Button).isEnabled =
            condition == PasswordCondition.SUCCESS
    }

    override fun showFirstCondition(condition: PasswordCondition) {
        (findCachedView(R.id.viewPasswordChange) as PasswordChangeLayout).run {
            applyCondition(findViewCached(R.id.textConditionLength) as TextView, condition)
        }
    }

    override fun showSecondCondition(condition: PasswordCondition) {
        (findCachedView(R.id.viewPasswordChange) as PasswordChangeLayout).run {
            applyCondition(findViewCached(R.id.textConditionEquals) as TextView, condition)
        }
    }

    /**
     * INVISIBLE keeps the label's space, so the form does not shift as errors appear and clear.
     */
    private fun clearError() {
        (findCachedView(R.id.textError) as TextView).text = ""
        (findCachedView(R.id.textError) as TextView).visibility = View.INVISIBLE
    }

    /**
     * getOrPut treats a stored null as absent. A lookup made while view is null, or for a missing
     * id, is retried on the next call instead of being cached.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache makes the next hierarchy's views get looked up, instead of reusing
        // views from the destroyed one.
        viewCache.clear()
    }

    companion object {
        /**
         * Only the first message in each field's list is shown.
         */
        private const val DEFAULT_ERROR_INDEX = 0
    }
}
