/*
 * Declares the commands of the applications screen. Moxy replays them to a reattached view,
 * keeping only the last call of each command.
 */
package com.microsoft.clarity.gn

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto3.ApplicationsDTO

/** The customer's applications; one opens its payment history. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoansHistoryView : com.microsoft.clarity.yd.i, com.microsoft.clarity.se.c<ApplicationsDTO> {
    /**
     * Runs once and is not replayed, so reattaching the view does not repeat it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun h1(applicationsDTO: ApplicationsDTO)
}

typealias g = LoansHistoryView
