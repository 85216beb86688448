package com.microsoft.clarity.or

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A passport form whose issuer and subdivision code fields show suggestions. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PassportDataView : moxy.MvpView {
    /** Issuers found by name. */
    fun D3(results: com.microsoft.clarity.ef.e)

    /** Fills the issuer with [name] when it is empty. */
    fun W(name: String)

    /** Issuers found by subdivision code. */
    fun Z2(results: com.microsoft.clarity.ef.e)

    fun a2(visible: Boolean)

    fun g2(visible: Boolean)

    /** Sets up the suggestions of the issuer fields. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun x()
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias h = PassportDataView
