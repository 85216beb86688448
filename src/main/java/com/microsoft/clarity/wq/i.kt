package com.microsoft.clarity.wq

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The intro: a pager of slides. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface IntroView : MvpView {
    fun t3(slides: Set<g>)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias i = IntroView
