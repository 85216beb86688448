/*
 * The recovery code step: s sends the entered code with the phone. When it is accepted, the phone
 * and code are stored in LoginState and the new password screen opens; NewPasswordPresenter later
 * reads the code from there. sendCode resends the first-step request to get a new code and reports
 * through done whether it went out.
 */
package iq

import android.content.Context
import ng.PasswordRecoveryRequest
import ng.SmsCodeRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import os.SmsCodeView
import robot.zaimer.ru.auth.LoginState
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.firstMessage
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/** Password recovery, second step: the code sent to the phone. */
class SmsCodeRecoveryPresenter : com.microsoft.clarity.jt.a<SmsCodeView>(GlobalContext.get().get<Context>()), KoinComponent {

    /**
     * Both are lateinit and must be set before s, sendCode or resendDelaySeconds is used.
     */
    lateinit var smsCodeRequest: SmsCodeRequest
    lateinit var recoveryRequest: PasswordRecoveryRequest

    /** The code as entered. */
    var code = ""

    /**
     * The resend delay is the timeout from the SMS code request.
     */
    override val resendDelaySeconds: Long get() = smsCodeRequest.timeout.toLong()

    override fun s() {
        viewState.M2(true)
        // On success, LoginState is started with the phone only, and then code is set on it, so
        // the next step sends this same code.
        get<AuthApi>().recoveryCheck(mapOf("phone" to smsCodeRequest.phone, "code" to code)).send(
            ok = {
                viewState.M2(false)
                get<LoginState>().apply { start(smsCodeRequest.phone, null, null) }.code = code
                get<Router>().navigateTo(Screens.PwdRecoveryNewPassword)
            },
            error = { _, details ->
                viewState.M2(false)
                viewState.showFieldErrors(details)
            },
            failure = {
                viewState.M2(false)
                viewState.A2 { s() }
            }
        )
    }

    /**
     * Repeats the first-step recovery request. done gets true only on success; an error shows the
     * server's first message if there is one.
     */
    override fun sendCode(done: (sent: Boolean) -> Unit) {
        get<AuthApi>().recovery(recoveryRequest.toBody()).send(
            ok = { done(true) },
            error = { _, details ->
                details.firstMessage()?.let { viewState.D2(it) }
                done(false)
            },
            failure = {
                viewState.A2(null)
                done(false)
            }
        )
    }
}
