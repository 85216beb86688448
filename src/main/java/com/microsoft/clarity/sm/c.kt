/*
 * Drives the ESIA login. On first attach it asks the server for the page and hands the redirect to
 * the view. When the page returns, onBackUrl reads the URL's query and either trades the code for
 * a session token or shows the error. A server error on the page request offers a retry through
 * P3, and a network failure offers one through A2; each retry repeats the same call.
 */
package com.microsoft.clarity.sm

import android.content.Context
import android.net.Uri
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.AuthEvents
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.network.firstMessage
import robot.zaimer.ru.network.send

/**
 * Login on the ESIA page: the server gives the page and its return URL; a return with a code gives
 * the app a session, a return with an error shows it.
 */
class c : com.microsoft.clarity.gq.d<j>(), KoinComponent {

    private val api = get<AuthApi>()
    private val context = get<Context>()

    override fun onFirstViewAttach() = openPage()

    private fun openPage() {
        viewState.M2(true)
        api.esia().send(
            ok = { redirect -> redirect?.let { viewState.n2(it) } },
            error = { _, _ -> viewState.P3 { openPage() } },
            failure = { viewState.A2 { openPage() } }
        )
    }

    /**
     * For example, a return with ?code=abc sends {code=abc} to esiaLogin. A return with
     * ?error_description=denied shows "denied". A return with neither shows the default message.
     */
    override fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String) {
        val uri = Uri.parse(url)
        val code = uri.getQueryParameter("code")
        if (code == null) {
            val message = uri.getQueryParameter("error_description") ?: context.getString(R.string.esia_error_message)
            return viewState.showEsiaError(context.getString(R.string.esia_error_title), message)
        }
        // Only the error and failure branches turn the loader off; on success it stays on while
        // LOGGED_IN is posted.
        viewState.M2(true)
        api.esiaLogin(mapOf("code" to code)).send(
            ok = { token ->
                token?.let { get<Session>().open(it.token) }
                get<AuthEvents>().post(com.microsoft.clarity.ah.a.LOGGED_IN)
            },
            error = { _, details ->
                viewState.M2(false)
                viewState.showEsiaError(context.getString(R.string.esia_error_title), details.firstMessage() ?: context.getString(R.string.esia_error_message))
            },
            failure = {
                viewState.M2(false)
                viewState.A2 { onBackUrl(redirectDTO, url) }
            }
        )
    }
}
