package com.microsoft.clarity.vh

import finance.robo.android.robowebview.dto.RedirectUrlDTO
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** An in-app web page: opens the start page of a redirect and reports where it goes. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface e : com.microsoft.clarity.yd.i {
    /** Loads [redirectDTO]'s start page with its headers. */
    fun n2(redirectDTO: RedirectUrlDTO)
}
