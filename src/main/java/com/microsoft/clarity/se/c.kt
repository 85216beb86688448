package com.microsoft.clarity.se

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * A v2 list screen: shows the items a presenter hands it and reloads them on request.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface c<DATA> : MvpView {
    /** Shows the empty placeholder when the list has no items, hides it otherwise. */
    fun z2()

    /** Shows [items], animating the changes when [animate]. */
    fun J0(items: List<DATA>, animate: Boolean)

    fun onRefreshRequested()
}
