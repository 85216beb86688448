package com.microsoft.clarity.zp

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The no-debt certificates' entry: it only waits while its presenter finds which screen to show. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RootNoDebtDocumentsView : com.microsoft.clarity.yd.i

typealias o = RootNoDebtDocumentsView
