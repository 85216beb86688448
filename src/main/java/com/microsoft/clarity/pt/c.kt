package com.microsoft.clarity.pt

import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** The backend failed: the customer may try again or go to the cabinet. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ServerErrorView : com.microsoft.clarity.yd.i, com.microsoft.clarity.qe.c

/** Tries the loans tab's step again, or goes back to the cabinet's start. */
class c : MvpPresenter<ServerErrorView>(), KoinComponent {

    fun onRetryClick() {
        viewState.M2(true)
        com.microsoft.clarity.ao.LoansTab.reload(
            failed = { viewState.M2(false); viewState.A2 { onRetryClick() } },
            noScreen = { viewState.M2(false); viewState.P3 { onRetryClick() } },
        )
    }

    fun onClickRouteToCabinet() = get<Router>().newRootScreen(Screens.Cabinet)
}
