package com.microsoft.clarity.esiaidentification

import finance.robo.android.robowebview.dto.RedirectUrlDTO
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api
import robot.zaimer.ru.network.BaseUrl
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/**
 * Identification on the ESIA page at [url]: the portal returns to the backend's ESIA return page,
 * which identifies the customer (or records the refusal); the app then opens the customer's step.
 */
class EsiaIdentificationPresenter(private val url: String) : com.microsoft.clarity.gq.d<com.microsoft.clarity.gq.f>(), KoinComponent {

    override fun onFirstViewAttach() {
        val back = get<BaseUrl>().current().resolve("esia/return").toString()
        viewState.n2(RedirectUrlDTO("esia", url, listOf(back), emptyMap()))
    }

    override fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String) = openMilestone()

    private fun openMilestone() {
        viewState.M2(true)
        get<Api>().milestone().send(
            ok = { milestone: Milestone? ->
                viewState.M2(false)
                milestone?.let { Screens.forMilestone(it) }?.let { get<Router>().newRootScreen(it) } ?: viewState.P3 { openMilestone() }
            },
            error = { _, _ -> viewState.M2(false); viewState.P3 { openMilestone() } },
            failure = { viewState.M2(false); viewState.A2 { openMilestone() } }
        )
    }
}
