package com.microsoft.clarity.oo

import android.os.Handler
import android.os.Looper
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.network.ScoringApi
import scoring.openNextMilestone
import scoring.then

/**
 * Waits for the backend's card scoring: shows the customer's name, moves to the next fact every
 * few seconds and asks the backend again each second until the scoring ends; then opens the next step.
 */
class CardScoringPresenter : MvpPresenter<CardScoringCommands>(), KoinComponent {

    private val api: ScoringApi by inject()
    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var polls = 0
    private var run = 0

    private val poll = Runnable { load() }

    /** The screen is shown; asks the backend unless it already does. */
    fun t() {
        if (started) return
        started = true
        load()
    }

    private fun load() {
        val current = run
        api.cardScoring().then({ _, _ -> if (current == run) viewState.A2 { load() } }) { status ->
            if (current != run) return@then
            status ?: return@then
            status.name?.let { viewState.A(it) }
            if (status.finished) return@then openNextMilestone(this)
            if (++polls % FACT_SECONDS == 0) viewState.l()
            handler.postDelayed(poll, 1000)
        }
    }

    /** Stops asking the backend. */
    fun r() {
        started = false
        run++
        handler.removeCallbacks(poll)
    }

    override fun onDestroy() {
        r()
        super.onDestroy()
    }

    private companion object {
        const val FACT_SECONDS = 5
    }
}

/** The mangled name the screen uses. */
typealias d = CardScoringPresenter
