package com.microsoft.clarity.ns

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.MilestoneOpener
import robot.zaimer.ru.network.RegistrationDataApi
import robot.zaimer.ru.network.send

/**
 * Mobile ID: the operator confirms the customer's phone. On the start screen the primary button
 * starts it; on the [error] screen it goes on without it; the secondary button always skips it.
 */
class e(private val error: Boolean) : MvpPresenter<h>(), KoinComponent {

    private val api: RegistrationDataApi = get()

    fun onPrimaryClick(): Unit = if (error) skip() else start()

    fun onSecondaryClick(): Unit = skip()

    private fun start(): Unit = api.startMobileId().send(viewState, { start() }) { get<MilestoneOpener>().open(viewState) }

    private fun skip(): Unit = api.skipMobileId().send(viewState, { skip() }) { get<MilestoneOpener>().open(viewState) }
}
