package com.microsoft.clarity.pt

import com.microsoft.clarity.qe.a
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** An info screen that leads back to the cabinet. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RouteToCabinetView : com.microsoft.clarity.qe.c

/** Leads to the cabinet, or to a new loan when the screen offers one. */
class e : a<RouteToCabinetView>(), KoinComponent {

    override fun onButtonClick() = onRouteToCabinet()

    fun onRouteToCabinet() = get<Router>().newRootScreen(Screens.Cabinet)

    /** The new-loan area's screen opens here; until it is in, the cabinet. */
    fun onClickGetNewLoan() = get<Router>().newRootScreen(Screens.newLoan ?: Screens.Cabinet)
}
