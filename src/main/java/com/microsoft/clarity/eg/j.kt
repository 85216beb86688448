package com.microsoft.clarity.eg

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The backend URL list screen; its rows call back [c1] and [r1]. */
interface j : UrlListView

/**
 * The members of [j], under a name Moxy's compiler can build a view state for (it cannot for a
 * lower-case name).
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface UrlListView : MvpView {
    /** The user chose [url]. */
    fun c1(url: com.microsoft.clarity.cg.a)

    /** The user removes [url]. */
    fun r1(url: com.microsoft.clarity.cg.a)

    fun m2(list: List<com.microsoft.clarity.cg.a>)
}
