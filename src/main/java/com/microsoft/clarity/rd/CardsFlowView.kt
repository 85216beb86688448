package com.microsoft.clarity.rd

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A screen of the bank cards flow, as its presenter sees it. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CardsFlowView : com.microsoft.clarity.yd.i
