package com.microsoft.clarity.ss

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The customer is blocked: log in as another customer or register anew. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CustomerBlockedView : com.microsoft.clarity.yd.i

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias h = CustomerBlockedView
