package com.microsoft.clarity.ao

import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api

/** The loans tab, which shows the screen of the customer's step in its own container. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RootLoansView : com.microsoft.clarity.yd.i

/**
 * Asks the backend for the customer's step and opens its screen in the loans tab; a changed step
 * that the cabinet passes on opens the new step's screen.
 */
class n : MvpPresenter<RootLoansView>(), KoinComponent {

    private val router = get<a>().router

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        get<Api>().milestone().enqueue(object : Callback<Milestone> {
            override fun onResponse(call: Call<Milestone>, response: Response<Milestone>) {
                viewState.M2(false)
                response.body()?.let { onMilestoneChanged(it) } ?: viewState.P3 { load() }
            }

            override fun onFailure(call: Call<Milestone>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    /** Opens the screen of [milestone] as the tab's root; one without a screen here shows the error with retry. */
    fun onMilestoneChanged(milestone: Milestone) {
        Screens.forCabinetMilestone(milestone)?.let { router.newRootScreen(it) } ?: viewState.P3 { load() }
    }
}
