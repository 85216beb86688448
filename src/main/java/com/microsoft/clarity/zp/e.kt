package com.microsoft.clarity.zp

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** No certificates yet: the way to a new loan. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EmptyNoDebtDocumentsView : com.microsoft.clarity.yd.i

typealias e = EmptyNoDebtDocumentsView
