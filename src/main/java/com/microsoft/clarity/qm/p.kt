package com.microsoft.clarity.qm

import android.view.View
import com.microsoft.clarity.ue.c
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.auth.LoginState
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.firstMessage
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/**
 * The login screen's presenter: checks the phone field, asks the server to send a login code and
 * opens the code screen.
 */
class p : MvpPresenter<s>(), KoinComponent {

    private val router = get<Router>()
    private val login = get<LoginState>()
    private var inputs: List<c> = emptyList()

    /** Where the screen goes: a page in the app, or back. */
    val m = Navigation()

    /** The fields checked before the code is asked for. */
    fun n(vararg views: View) {
        inputs = views.filterIsInstance<c>()
    }

    override fun onFirstViewAttach() {
        viewState.L(false)
        viewState.n1(true)
    }

    fun onConsentChanged(checked: Boolean) = viewState.L(checked)

    fun onContinueClick() {
        val values = inputs.mapNotNull { input -> input.fieldKey?.let { it to input.validationInput } }.toMap()
        if (!inputs.map { it.a(values) }.all { it }) return
        val phone = values["phone"].orEmpty().filter(Char::isDigit).removePrefix("7")
        viewState.M2(true)
        get<AuthApi>().login(mapOf("phone" to phone)).send(
            ok = { sent ->
                viewState.M2(false)
                login.start(phone, sent?.step, sent?.timeout)
                router.navigateTo(Screens.AuthOtpCode)
            },
            error = { _, details ->
                viewState.M2(false)
                viewState.I(details.firstMessage())
            },
            failure = {
                viewState.M2(false)
                viewState.A2 { onContinueClick() }
            }
        )
    }

    fun onPhoneRecoveryClick() = router.navigateTo(Screens.PwdRecoveryPhone)

    fun onEsiaClick() = router.navigateTo(Screens.EsiaAuthorization)

    inner class Navigation {
        /** Opens the page at [url] in the app. */
        fun a(url: String) = router.navigateTo(Screens.Web(url))

        /** Leaves the login screen. */
        fun a() = router.exit()
    }
}
