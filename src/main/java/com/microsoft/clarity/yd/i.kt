package com.microsoft.clarity.yd

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import androidx.annotation.StringRes
import moxy.MvpView

/**
 * What every screen can show: progress, messages and the network or unknown error with a retry.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface i : MvpView {
    /** Shows or hides the screen's progress. */
    fun M2(loading: Boolean)

    fun u(@StringRes messageId: Int)

    fun X0(message: String)

    /** Network error; with [refresh] the screen offers a retry. */
    fun A2(refresh: (() -> Unit)?)

    /** Unknown error; with [refresh] the screen offers a retry. */
    fun P3(refresh: (() -> Unit)?)

    /** An error with its own title, details and action button. */
    fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int)

    fun clearSavedStates()

    fun finish()
}
