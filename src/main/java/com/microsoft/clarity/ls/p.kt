package com.microsoft.clarity.ls

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The finance data step: employment, income, extra income, extra phone and the credit-report consent. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationFinanceDataView : com.microsoft.clarity.yd.i {
    /** The employment statuses by id. */
    fun Y1(types: Map<Int, String>)

    /** Which optional fields show: the statuses, the extra income, the extra phone. */
    fun Z3(showEmploymentStatuses: Boolean, showIncome: Boolean, showAdditionalPhone: Boolean)

    /** The employment types by id. */
    fun Z0(types: Map<Int, String>)

    /** Asks the customer to check an income outside the usual range. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun N2()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFieldErrors(details: Map<String, List<String>>)

    /** A document is ready at [path]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun a(path: String, name: String?, url: String?)

    /** A document could not be loaded. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun b()

    /** The registration steps, [currentStep] of them done. */
    fun o1(currentStep: Int, steps: List<String>)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias p = RegistrationFinanceDataView
