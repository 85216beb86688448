package com.microsoft.clarity.rs

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The passport form in save mode, for a customer whose passport data must be updated. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface UpdatePassportView : com.microsoft.clarity.qs.k {
    /** The passport number is refused with [error]. */
    fun E3(error: String)

    /** Fills the name, birth date, birth place and sex the lender knows. */
    fun h3(clientInfo: com.microsoft.clarity.dq.d)

    /** Enables or disables save. */
    fun P1(enabled: Boolean)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias b = UpdatePassportView
