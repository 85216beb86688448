/*
 * The first recovery step: the presenter reads the two bound fields, builds a
 * PasswordRecoveryRequest with the phone trimmed to its national digits, and sends it. Success
 * opens the SMS code screen with the server's resend timeout. A server error shows its first
 * message, and a network failure hands A2 a lambda that repeats the click.
 */
package iq

import com.microsoft.clarity.ue.c
import finance.robo.android.core.ui.validatable.InputEditText
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ng.PasswordRecoveryRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.firstMessage
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/** Password recovery, first step: the phone and the last name. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PhoneRecoveryView : com.microsoft.clarity.yd.i {
    fun setLoading(loading: Boolean)

    fun showError(message: String?)
}

/** Checks the phone and last name and asks the server for a recovery code. */
class PhoneRecoveryPresenter : MvpPresenter<PhoneRecoveryView>(), KoinComponent {

    /**
     * Both fields are lateinit; bindInputs must run before onGetCodeClick.
     */
    private lateinit var lastName: InputEditText
    private lateinit var phone: InputEditText

    fun bindInputs(lastName: InputEditText, phone: InputEditText) {
        this.lastName = lastName
        this.phone = phone
    }

    fun onGetCodeClick() {
        // The map calls a() on both fields before all checks the results, so neither field is
        // skipped; any false ends the click with nothing sent.
        if (!listOf<c>(lastName, phone).map { it.a() }.all { it }) return
        // Keeps only the digits and removes one leading 7: "+7 (999) 000-00-01" becomes
        // "79990000001" and then "9990000001".
        val request = PasswordRecoveryRequest.create(phone.validationInput.filter(Char::isDigit).removePrefix("7"), lastName.validationInput)
        viewState.setLoading(true)
        // When the answer gives no timeout, the code screen gets 60.
        get<AuthApi>().recovery(request.toBody()).send(
            ok = { sent ->
                viewState.setLoading(false)
                get<Router>().navigateTo(Screens.PwdRecoverySmsCode(request.phone, request.lastName, (sent?.timeout ?: 60).toInt()))
            },
            error = { _, details ->
                viewState.setLoading(false)
                viewState.showError(details.firstMessage())
            },
            failure = {
                viewState.setLoading(false)
                viewState.A2 { onGetCodeClick() }
            }
        )
    }
}
