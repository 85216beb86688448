package com.microsoft.clarity.kn

import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router
import robot.zaimer.ru.cabinet.loans.newloan.NewLoanNavigation

/**
 * Presenter of the loan cancel dialog: cancels the open application through the server, with a
 * new order when the customer asks for one, and tells the dialog it is done.
 */
class e : MvpPresenter<LoanCancelView>(), KoinComponent {

    /** Cancels the application; [newOrder] starts a new loan order after it. */
    fun a(newOrder: Boolean) {
        viewState.M2(true)
        get<NewLoanApi>().cancel(mapOf("newOrder" to newOrder)).then(get<Gson>(), { errors ->
            viewState.M2(false)
            if (errors == null) viewState.A2 { a(newOrder) } else viewState.P3 { a(newOrder) }
        }) {
            viewState.M2(false)
            if (newOrder) {
                get<Router>().newRootScreen(Screens.NewLoan)
                viewState.b(true)
            } else {
                next()
            }
        }
    }

    /** On to the customer's next step, which the cancel has opened. */
    private fun next() {
        viewState.M2(true)
        NewLoanNavigation.openMilestone(failed = { viewState.M2(false); viewState.A2 { next() } }) {
            viewState.M2(false)
            viewState.b(false)
        }
    }
}

/** The loan cancel dialog. */
interface LoanCancelView : com.microsoft.clarity.yd.i {
    /** The application is cancelled; [newOrder] when a new loan order was asked for. */
    @moxy.viewstate.strategy.StateStrategyType(moxy.viewstate.strategy.OneExecutionStateStrategy::class)
    fun b(newOrder: Boolean)
}
