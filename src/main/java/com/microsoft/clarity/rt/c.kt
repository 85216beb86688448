package com.microsoft.clarity.rt

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.network.ScoringApi
import scoring.openNextMilestone
import scoring.then

/** The underwriting was cancelled: shows the customer's name; OK confirms it and opens the next step. */
class UnderwriterCanceledPresenter : MvpPresenter<UnderwriterCanceledView>(), KoinComponent {

    private val api: ScoringApi by inject()

    override fun onFirstViewAttach() = load()

    private fun load() {
        api.underwriting().then({ _, _ -> viewState.A2 { load() } }) { status -> status?.name?.let { viewState.e1(it) } }
    }

    fun onOkClick() {
        viewState.M2(true)
        api.confirmUnderwritingCancelled().then({ _, _ -> viewState.M2(false); viewState.A2 { onOkClick() } }) {
            openNextMilestone(this)
        }
    }
}

/** The mangled name the screen uses. */
typealias c = UnderwriterCanceledPresenter
