package com.microsoft.clarity.ao

import com.microsoft.clarity.cq.v
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.CabinetMilestone
import robot.zaimer.ru.milestone.entity.DeclineMilestone
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.milestone.entity.ReadyMilestone
import robot.zaimer.ru.network.Api
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.LoanLimit
import ru.terrakok.cicerone.Router

/** The loans tab, which shows the screen of the customer's step in its own container. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RootLoansView : com.microsoft.clarity.yd.i

/**
 * Asks the backend for the customer's step and opens its screen in the loans tab; a changed step
 * that the cabinet passes on opens the new step's screen.
 */
class n : MvpPresenter<RootLoansView>() {

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        LoansTab.reload(
            failed = { viewState.M2(false); viewState.A2 { load() } },
            noScreen = { viewState.M2(false); viewState.P3 { load() } },
            done = { viewState.M2(false) },
        )
    }

    /** The cabinet passes on a changed step, after a payment or prolongation has ended. */
    fun onMilestoneChanged(milestone: Milestone) =
        LoansTab.open(milestone, afterPayment = true, failed = { viewState.A2 { load() } }, noScreen = { viewState.P3 { load() } })
}

/**
 * Which screen the loans tab shows for a step: a declined application has its screen with or
 * without a partner's offer; the cabinet without a loan shows a reached limit of new loans or the new loan, or
 * after a payment that the loan is repaid. A failing backend shows the server error screen.
 */
object LoansTab : KoinComponent {

    private val router get() = get<a>().router

    /** Asks for the customer's step and opens its screen, [afterPayment] as [open] takes it. */
    fun reload(failed: () -> Unit, noScreen: () -> Unit, done: () -> Unit = {}, afterPayment: Boolean = false) {
        get<Api>().milestone().enqueue(answer(failed, serverError = done) { milestone: Milestone ->
            done()
            open(milestone, afterPayment, failed = failed, noScreen = noScreen)
        })
    }

    fun open(milestone: Milestone, afterPayment: Boolean, failed: () -> Unit, noScreen: () -> Unit) {
        val api = get<CabinetApi>()
        when (milestone) {
            is DeclineMilestone -> api.application().enqueue(answer(failed) { application: v ->
                router.newRootScreen(if (application.partnerUrl != null) Screens.LoanDeclinedWithUrl else Screens.LoanDeclinedWithoutUrl)
            })
            is CabinetMilestone, is ReadyMilestone ->
                if (afterPayment) router.newRootScreen(Screens.FullRepayment)
                else api.limit().enqueue(answer(failed) { limit: LoanLimit ->
                    if (limit.type != null) router.newRootScreen(Screens.LoanLimitExceeded) else Screens.newLoan?.let { router.newRootScreen(it) } ?: noScreen()
                })
            // A step with no screen in the cabinet opens its own screen, as the app's start does
            else -> Screens.forCabinetMilestone(milestone)?.let { router.newRootScreen(it) }
                ?: Screens.forMilestone(milestone)?.let { get<Router>().newRootScreen(it) } ?: noScreen()
        }
    }

    /** A server error opens its screen, after [serverError]. */
    private fun <T> answer(failed: () -> Unit, serverError: () -> Unit = {}, done: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            when {
                response.code() >= 500 -> { serverError(); router.newRootScreen(Screens.ServerError) }
                body != null -> done(body)
                else -> failed()
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) = failed()
    }
}
