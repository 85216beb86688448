package com.microsoft.clarity.fs

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A screen of the duplicate-customer flow. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DuplicateCustomerView : com.microsoft.clarity.yd.i
