package com.microsoft.clarity.js

import android.net.Uri
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.RegistrationApi

/**
 * Registration through ESIA: the server gives the page and its return URL; a return with a code is
 * exchanged for the customer's info, which goes back to the profile; a return without one closes the page.
 */
class c : com.microsoft.clarity.gq.d<e>(), KoinComponent, com.microsoft.clarity.ed.e {

    override val presenterScope = MainScope()

    private val api: RegistrationApi = get()
    private val router: com.microsoft.clarity.bs.f = get()

    override fun onFirstViewAttach() = openPage()

    private fun openPage() {
        viewState.M2(true)
        e {
            val redirect = try {
                api.esiaPage().body()
            } catch (e: Exception) {
                return@e viewState.A2 { openPage() }
            }
            redirect?.let { viewState.n2(it) } ?: viewState.P3 { openPage() }
        }
    }

    override fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String) {
        val code = Uri.parse(url).getQueryParameter("code") ?: return router.exit()
        viewState.M2(true)
        e {
            val client = try {
                api.esiaClient(mapOf("code" to code)).body()
            } catch (e: Exception) {
                viewState.M2(false)
                return@e viewState.A2 { onBackUrl(redirectDTO, url) }
            }
            viewState.M2(false)
            if (client == null) return@e router.exit()
            viewState.C3(client)
            router.exit()
        }
    }

    override fun onDestroy() {
        presenterScope.cancel()
    }
}
