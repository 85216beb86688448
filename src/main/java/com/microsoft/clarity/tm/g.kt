package com.microsoft.clarity.tm

import android.net.Uri
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.await
import robot.zaimer.ru.network.ProfileApi
import robot.zaimer.ru.network.Session
import java.io.IOException

/**
 * Adds a card on the acquirer's page: asks the server for the page, opens it with the session's
 * cookie, and ends when the page reaches its return URL (status=success saves the card).
 */
class g : com.microsoft.clarity.vh.a<AddCardWebView>(), KoinComponent {

    private val scope = MainScope()

    override fun onFirstViewAttach() = start()

    private fun start() {
        viewState.M2(true)
        scope.launch {
            try {
                val redirect = get<ProfileApi>().addCard().await()
                get<Session>().token?.let { viewState.F(redirect.startUrl, it) }
                viewState.n2(redirect)
            } catch (e: IOException) {
                viewState.A2 { start() }
            } catch (e: Exception) {
                viewState.P3 { start() }
            } finally {
                viewState.M2(false)
            }
        }
    }

    override fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String) {
        attachedViews.forEach { (it as? d)?.x0() }
        if (Uri.parse(url).getQueryParameter("status") == "success") viewState.B3() else viewState.d1()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
