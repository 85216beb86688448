package com.microsoft.clarity.qm

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.AuthEvents
import robot.zaimer.ru.auth.LoginState
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.network.firstMessage
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/**
 * The login code screen's presenter: the code (and the birth date or name where the server asks for it)
 * gives the app a session; resend asks for a new code.
 */
class j : com.microsoft.clarity.jt.a<m>(GlobalContext.get().get<Context>()), KoinComponent {

    private val login = get<LoginState>()
    private val api = get<AuthApi>()

    override val resendDelaySeconds: Long get() = login.timeout

    /** The code and birth date entered, read when confirm is pressed. */
    var code: String = ""
    var birthDate: String = ""
    /** The name typed where the server asks for it. */
    var fio: com.microsoft.clarity.ds.a? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.Q0(login.step, login.phone)
    }

    override fun s() {
        if (code.isEmpty()) return viewState.T1(R.string.auth_code_empty_error)
        viewState.M2(true)
        val name = fio?.takeIf { login.step == com.microsoft.clarity.fq.i1.FIO }
        val body = mapOf("phone" to login.phone, "code" to code, "birth_date" to birthDate.takeIf { it.isNotEmpty() },
            "last_name" to name?.lastName, "first_name" to name?.firstName, "middle_name" to name?.middleName)
        api.confirm(body).send(
            ok = { token ->
                viewState.M2(false)
                token?.let { get<Session>().open(it.token) }
                get<AuthEvents>().post(com.microsoft.clarity.ah.a.LOGGED_IN)
            },
            error = { status, details ->
                viewState.M2(false)
                if (status == 403) viewState.s() else details.firstMessage()?.let { viewState.D2(it) } ?: viewState.c3(details)
            },
            failure = {
                viewState.M2(false)
                viewState.A2 { s() }
            }
        )
    }

    override fun sendCode(done: (sent: Boolean) -> Unit) {
        api.login(mapOf("phone" to login.phone)).send(
            ok = { sent ->
                login.start(login.phone, sent?.step, sent?.timeout)
                done(true)
            },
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

    /** Back to the phone screen, to log in with another number. */
    fun onChangePhoneClick() = get<Router>().exit()

    /** The online chat: the assistant on its support tab. */
    fun onChatClick() = get<Router>().navigateTo(Screens.Assistant(get<Context>().getString(R.string.verbox_support_tab_id)))
}
