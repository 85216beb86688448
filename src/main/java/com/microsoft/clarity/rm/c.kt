/*
 * Logs in with a one-time code. On first attach it requests a code if t holds a body. s() confirms
 * the phone from s plus the entered code, opens the session with the returned token, and posts
 * LOGGED_IN. sendCode asks for a fresh code and reports through done whether it was sent. Server
 * errors show their details; network failures offer a retry.
 */
package com.microsoft.clarity.rm

import android.content.Context
import com.microsoft.clarity.yh.c as Field
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import robot.zaimer.ru.auth.AuthEvents
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.network.firstMessage
import robot.zaimer.ru.network.send

/** The code-only login screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthByCodeView : com.microsoft.clarity.jt.c

/**
 * The code-only login: [s] is the check's body (the phone), [t] the body of a code to send when
 * the screen opens, null when a code was sent already.
 */
class c : com.microsoft.clarity.jt.a<AuthByCodeView>(GlobalContext.get().get<Context>()), KoinComponent {

    var t: MutableMap<String, String>? = null
    var s: MutableMap<String, String> = mutableMapOf()

    /** The code as entered. */
    var code = ""

    private val api = get<AuthApi>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The phone is copied from s into t so the request carries the same phone the confirm
        // uses. A missing phone becomes an empty string, and success does nothing.
        t?.let { body -> api.login(body.apply { put(Field.PHONE.a(), s[Field.PHONE.a()].orEmpty()) }).send({}, { _, details -> viewState.c3(details) }, { viewState.A2(null) }) }
    }

    override fun s() {
        viewState.M2(true)
        // The plus operator builds a new map, so the code never enters s, and a retry re-reads the
        // current code.
        api.confirm(s + (Field.CODE.a() to code)).send(
            ok = { token ->
                viewState.M2(false)
                token?.let { get<Session>().open(it.token) }
                get<AuthEvents>().post(com.microsoft.clarity.ah.a.LOGGED_IN)
            },
            error = { _, details ->
                viewState.M2(false)
                viewState.c3(details)
            },
            failure = {
                viewState.M2(false)
                viewState.A2 { s() }
            }
        )
    }

    override fun sendCode(done: (sent: Boolean) -> Unit) {
        api.login(mapOf(Field.PHONE.a() to s[Field.PHONE.a()].orEmpty())).send(
            ok = { done(true) },
            error = { _, details ->
                details.firstMessage()?.let { viewState.D2(it) }
                done(false)
            },
            failure = { done(false) }
        )
    }
}
