package com.microsoft.clarity.fn

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The cabinet's error: the customer may apply again. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CabinetErrorView : com.microsoft.clarity.yd.i

typealias f = CabinetErrorView
