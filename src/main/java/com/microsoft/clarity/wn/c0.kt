package com.microsoft.clarity.wn

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The limit upgrade's intro, with the notice of a refused photo. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface UpgradeLimitInfoView : com.microsoft.clarity.yd.i {
    /** The intro is ready. */
    fun K()

    /** Why the last photo was refused. */
    fun Q2(textTitle: String, textBody: String)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias c0 = UpgradeLimitInfoView
