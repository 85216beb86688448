package com.microsoft.clarity.zo

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The complaint's SMS code screen (Moxy's compiler needs an upper-case view of its own). */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ComplaintSmsCodeView : com.microsoft.clarity.jt.c
