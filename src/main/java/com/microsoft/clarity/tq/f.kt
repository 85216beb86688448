package com.microsoft.clarity.tq

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The installment's details with its documents. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface InstallmentDetailsView : com.microsoft.clarity.yd.i {
    fun L0(details: com.microsoft.clarity.cq.f)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias f = InstallmentDetailsView
