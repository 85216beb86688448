package changepassword

import finance.robo.android.core.ui.validatable.InputEditText
import hq.ConditionState
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.SkipStrategy
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/** The password change screen: the old password, the new one twice, and the rules it must meet. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ChangePasswordView : com.microsoft.clarity.yd.i {
    /** The server's errors by field ("password", "new_password"). */
    fun showValidationErrors(details: Map<String, List<String>>)

    @StateStrategyType(SkipStrategy::class)
    fun showSuccess()

    fun showError(messageRes: Int)

    /** All rules together: save is on only when they are met. */
    fun showCondition(condition: ConditionState)

    /** The new password's length. */
    fun showFirstCondition(condition: ConditionState)

    /** The repeat equal to the new password. */
    fun showSecondCondition(condition: ConditionState)
}

/** The three fields as typed, and the rules' states that follow from them. */
class PasswordState {
    var oldPassword = ""
    var newPassword = ""
    var confirmPassword = ""

    val firstCondition: ConditionState?
        get() = when {
            newPassword.isEmpty() -> ConditionState.DEFAULT
            newPassword.length >= MIN_LENGTH -> ConditionState.SUCCESS
            else -> ConditionState.ERROR
        }

    val secondCondition: ConditionState?
        get() = when {
            confirmPassword.isEmpty() -> ConditionState.DEFAULT
            confirmPassword == newPassword -> ConditionState.SUCCESS
            else -> ConditionState.ERROR
        }

    val condition: ConditionState?
        get() = when {
            oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty() -> ConditionState.DEFAULT
            firstCondition == ConditionState.SUCCESS && secondCondition == ConditionState.SUCCESS -> ConditionState.SUCCESS
            else -> ConditionState.ERROR
        }

    companion object {
        const val MIN_LENGTH = 8
    }
}

/** Sends the old and the new password; the server checks the old one. */
class ChangePasswordPresenter : MvpPresenter<ChangePasswordView>(), KoinComponent {

    val passwordState = PasswordState()
    val view: ChangePasswordView get() = viewState
    val router: Router = get()

    private var inputs: List<InputEditText> = emptyList()

    fun validateFields(oldPassword: InputEditText, newPassword: InputEditText, newPasswordAgain: InputEditText) {
        inputs = listOf(oldPassword, newPassword, newPasswordAgain)
    }

    override fun onFirstViewAttach() {
        passwordState.condition?.let { viewState.showCondition(it) }
    }

    fun requestChangePassword(button: android.view.View) {
        if (passwordState.condition != ConditionState.SUCCESS) return viewState.showError(R.string.password_rules_error)
        viewState.M2(true)
        get<AuthApi>().changePassword(mapOf("password" to passwordState.oldPassword, "new_password" to passwordState.newPassword)).send(
            ok = {
                viewState.M2(false)
                viewState.showSuccess()
            },
            error = { _, details ->
                viewState.M2(false)
                viewState.showValidationErrors(details)
            },
            failure = {
                viewState.M2(false)
                viewState.A2 { requestChangePassword(button) }
            }
        )
    }
}
