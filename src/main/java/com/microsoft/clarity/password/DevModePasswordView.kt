/*
 * The dev-mode password screen, whose error command is replayed to a view that re-attaches.
 */
package com.microsoft.clarity.password

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DevModePasswordView : MvpView {
    fun showPasswordError()
}
