/*
 * Drives the recovery screen where the user enters a new password and repeats it. Typing in either
 * field clears shown errors and stores the text in the presenter's validator. Each non-null rule
 * state then goes back through the view interface into the update*Condition methods, which recolor
 * labels inside the PasswordChangeLayout. The save button follows the fill-all rule and the
 * loading state, and its click goes to the presenter. All view access goes through findViewCached,
 * whose cache is emptied in onDestroyView.
 */
package robot.zaimer.ru.password.recovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.oe.ExtendedToolBar
import moxy.presenter.InjectPresenter
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import hq.ConditionState
import iq.NewPasswordPresenter
import iq.NewPasswordView
import kc.onTextChanged
import robot.zaimer.ru.R
import robot.zaimer.ru.password.PasswordChangeLayout

class PwdRecoveryNewPasswordFragment : AFragment(), NewPasswordView {
    @InjectPresenter
    lateinit var presenter: NewPasswordPresenter

    override fun showError(messageRes: Int) {
        (findViewCached(R.id.textError) as TextView)
            .text = getString(messageRes)
        (findViewCached(R.id.textError) as TextView)
            .visibility = View.VISIBLE
    }

    /**
     * The save button is enabled only while the fill-all rule is SUCCESS; DEFAULT and ERROR both
     * disable it.
     */
    override fun updateFillAllCondition(state: ConditionState) {
        val passwordView = findViewCached(R.id.viewPasswordChange) as PasswordChangeLayout
        passwordView.applyCondition(
            passwordView.findViewCached(R.id.textConditionFillAll) as TextView,
            state
        )
        (findViewCached(R.id.buttonSavePassword) as Button)
            .isEnabled = (state == ConditionState.SUCCESS)
    }

    /**
     * Whichever of this method and updateFillAllCondition runs last decides the button state, so
     * setLoading(false) enables the button whatever the rule states are.
     */
    override fun setLoading(loading: Boolean) {
        (findViewCached(R.id.buttonSavePassword) as Button)
            .isEnabled = !loading
        super.M2(loading)
    }

    /**
     * Runs on every keystroke in either field, removing both field errors and collapsing the error
     * text with GONE so it takes no space.
     */
    fun clearErrors() {
        (findViewCached(R.id.editNewPassword) as InputEditText)
            .error = null

        (findViewCached(R.id.editNewPasswordAgain) as InputEditText)
            .error = null

        (findViewCached(R.id.textError) as TextView).text = ""
        (findViewCached(R.id.textError) as TextView).visibility = View.GONE
    }

    override fun updateEqualsCondition(state: ConditionState) {
        val passwordView = findViewCached(R.id.viewPasswordChange) as PasswordChangeLayout
        passwordView.applyCondition(
            passwordView.findViewCached(R.id.textConditionEquals) as TextView,
            state
        )
    }

    override fun updateLengthCondition(state: ConditionState) {
        val passwordView = findViewCached(R.id.viewPasswordChange) as PasswordChangeLayout
        passwordView.applyCondition(
            passwordView.findViewCached(R.id.textConditionLength) as TextView,
            state
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = findViewCached(R.id.toolbar) as Toolbar

        setupToolbar(toolbar, true)

        (findViewCached(R.id.editNewPassword) as InputEditText).onTextChanged { value ->
            clearErrors()

            // Re-validate the new password and refresh every condition it affects
            // The password must be stored before the condition getters run so they see the new
            // value. A null condition leaves its indicator as it was.
            presenter.passwordValidator.setPassword(value)
            presenter.passwordValidator.lengthCondition()?.let {
                presenter.view.updateLengthCondition(it)
            }
            presenter.passwordValidator.fillAllCondition()?.let {
                presenter.view.updateFillAllCondition(it)
            }
            presenter.passwordValidator.equalsCondition()?.let {
                presenter.view.updateEqualsCondition(it)
            }
        }

        (findViewCached(R.id.editNewPasswordAgain) as InputEditText).onTextChanged { value ->
            clearErrors()

            // The repeated password only affects the fill-all and equality conditions
            presenter.passwordValidator.setPasswordAgain(value)
            presenter.passwordValidator.fillAllCondition()?.let {
                presenter.view.updateFillAllCondition(it)
            }
            presenter.passwordValidator.equalsCondition()?.let {
                presenter.view.updateEqualsCondition(it)
            }
        }

        (findViewCached(R.id.buttonSavePassword) as Button)
            .setOnClickListener { presenter.onSaveClick() }

        // Runs after the listeners above are attached and hands the presenter both fields, the new
        // password first and the repeat second.
        presenter.bindInputs(
            findViewCached(R.id.editNewPassword) as InputEditText,
            findViewCached(R.id.editNewPasswordAgain) as InputEditText
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ExtendedToolBar call that follows is skipped when the host activity does not
        // implement that interface.
        setTitleRes(R.string.restore_password_title)

        (activity as? ExtendedToolBar)?.a()
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_password_recovery_new_password, container, false)

    /**
     * Returns null before the view exists or after it is destroyed, since getView() is null then;
     * otherwise the first lookup of an id is stored and reused.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    /**
     * Clearing the cache here keeps views from a destroyed hierarchy from being returned after the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    companion object

    /**
     * Holds views of the current view hierarchy only, keyed by resource id.
     */
    val viewCache = mutableMapOf<Int, View>()
}
