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
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.LoanLimit
import com.microsoft.clarity.cq.v
import robot.zaimer.ru.milestone.entity.CabinetMilestone
import robot.zaimer.ru.milestone.entity.DeclineMilestone
import robot.zaimer.ru.milestone.entity.ReadyMilestone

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

    /**
     * Opens the screen of [milestone] as the tab's root; one without a screen here shows the error
     * with retry. A declined application has its screen with or without a partner's offer, and the
     * cabinet without a loan shows a reached limit of new loans.
     */
    fun onMilestoneChanged(milestone: Milestone) {
        val api = get<CabinetApi>()
        when (milestone) {
            is DeclineMilestone -> api.application().enqueue(answer({ load() }) { application: v ->
                router.newRootScreen(if (application.partnerUrl != null) Screens.LoanDeclinedWithUrl else Screens.LoanDeclinedWithoutUrl)
            })
            is CabinetMilestone, is ReadyMilestone -> api.limit().enqueue(answer({ load() }) { limit: LoanLimit ->
                if (limit.type != null) router.newRootScreen(Screens.LoanLimitExceeded) else viewState.P3 { load() }
            })
            else -> Screens.forCabinetMilestone(milestone)?.let { router.newRootScreen(it) } ?: viewState.P3 { load() }
        }
    }

    private fun <T> answer(retry: () -> Unit, done: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            response.body()?.let(done) ?: viewState.P3(retry)
        }

        override fun onFailure(call: Call<T>, t: Throwable) = viewState.A2(retry)
    }
}
