/*
 * The last recovery step: PasswordValidator holds the two typed texts and works out each rule's
 * state from them on every call. The presenter sends the request only when fillAllCondition is
 * SUCCESS. It sends the phone and code kept in LoginState together with the password field's text.
 * On success it opens the session and posts LOGGED_IN.
 */
package iq

import finance.robo.android.core.ui.validatable.InputEditText
import hq.ConditionState
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.AuthEvents
import robot.zaimer.ru.auth.LoginState
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.network.firstMessage
import robot.zaimer.ru.network.send

/** Password recovery, last step: the new password twice, with the rules it must meet. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface NewPasswordView : com.microsoft.clarity.yd.i {
    fun showError(messageRes: Int)

    fun updateFillAllCondition(state: ConditionState)

    fun updateEqualsCondition(state: ConditionState)

    fun updateLengthCondition(state: ConditionState)

    fun setLoading(loading: Boolean)
}

/** The rules of a new password: its length, and the repeat equal to it. */
class PasswordValidator {
    /**
     * Both texts start empty, and an empty text counts as not yet checked (DEFAULT), not as
     * broken.
     */
    private var password = ""
    private var passwordAgain = ""

    fun setPassword(value: String) {
        password = value
    }

    fun setPasswordAgain(value: String) {
        passwordAgain = value
    }

    /**
     * For example, "" gives DEFAULT, "abc" gives ERROR, and an 8-character "abcdefgh" gives
     * SUCCESS, since the minimum length is inclusive.
     */
    fun lengthCondition(): ConditionState? = when {
        password.isEmpty() -> ConditionState.DEFAULT
        password.length >= MIN_LENGTH -> ConditionState.SUCCESS
        else -> ConditionState.ERROR
    }

    /**
     * Nothing is cached, so changing the password after typing the repeat changes this result on
     * the next call.
     */
    fun equalsCondition(): ConditionState? = when {
        passwordAgain.isEmpty() -> ConditionState.DEFAULT
        passwordAgain == password -> ConditionState.SUCCESS
        else -> ConditionState.ERROR
    }

    /** Met when every rule is met. */
    fun fillAllCondition(): ConditionState? = when {
        // DEFAULT while either field is empty, so the save check also fails on empty input;
        // otherwise SUCCESS needs both the length and the equality rules to pass.
        password.isEmpty() || passwordAgain.isEmpty() -> ConditionState.DEFAULT
        lengthCondition() == ConditionState.SUCCESS && equalsCondition() == ConditionState.SUCCESS -> ConditionState.SUCCESS
        else -> ConditionState.ERROR
    }

    companion object {
        const val MIN_LENGTH = 8
    }
}

/** Sets the new password with the accepted recovery code; the answer logs the customer in. */
class NewPasswordPresenter : MvpPresenter<NewPasswordView>(), KoinComponent {

    val passwordValidator = PasswordValidator()
    val view: NewPasswordView get() = viewState

    /**
     * bindInputs must run before onSaveClick, or reading this lateinit field throws.
     */
    private lateinit var password: InputEditText

    fun bindInputs(password: InputEditText, passwordAgain: InputEditText) {
        this.password = password
    }

    fun onSaveClick() {
        // When a rule fails, the rules error is shown and no request is sent.
        if (passwordValidator.fillAllCondition() != ConditionState.SUCCESS) return viewState.showError(R.string.password_rules_error)
        val login = get<LoginState>()
        viewState.setLoading(true)
        // The code comes from LoginState, where the SMS step stored it, and a missing code is sent
        // as "". The password is read from the field, not from the validator. On success, a null
        // token opens no session, but LOGGED_IN is still posted.
        get<AuthApi>().recoveryNew(mapOf("phone" to login.phone, "code" to login.code.orEmpty(), "password" to password.text.toString())).send(
            ok = { token ->
                viewState.setLoading(false)
                token?.let { get<Session>().open(it.token) }
                get<AuthEvents>().post(com.microsoft.clarity.ah.a.LOGGED_IN)
            },
            error = { _, details ->
                viewState.setLoading(false)
                if (details.isEmpty()) viewState.showError(R.string.unknown_error_text) else password.setError(details.firstMessage())
            },
            failure = {
                viewState.setLoading(false)
                viewState.A2 { onSaveClick() }
            }
        )
    }
}
