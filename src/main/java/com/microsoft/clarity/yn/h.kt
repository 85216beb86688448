package com.microsoft.clarity.yn

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The dialog that gives up a loan's discount before prolonging it. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface CancelDiscountView : MvpView {
    fun executeAction(action: (() -> Unit)?)

    fun showActionDialog(action: () -> Unit, titleRes: Int, messageRes: Int, buttonRes: Int)

    fun setLoadingState(loading: Boolean)

    fun setProgress(progress: Int)

    fun showRetryAction(action: (() -> Unit)?)

    fun showMessage(message: String)

    /** The discount is given up. */
    fun finish()
}

typealias h = CancelDiscountView
