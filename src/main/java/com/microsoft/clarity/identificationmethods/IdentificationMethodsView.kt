package com.microsoft.clarity.identificationmethods

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto3.IdentificationMethodDTO

/** What the identification methods presenter shows: the methods, and that SNILS is closed. */
interface IdentificationMethodsCommands : com.microsoft.clarity.se.c<IdentificationMethodDTO>, com.microsoft.clarity.yd.i {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSnilsClosedDialog()
}

/** The identification methods screen; leaving it asks first. */
interface IdentificationMethodsView : IdentificationMethodsCommands {
    fun showExitDialog(): Boolean?
}
