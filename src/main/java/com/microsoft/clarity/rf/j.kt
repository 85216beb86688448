package com.microsoft.clarity.rf

import finance.robo.android.devmode.featuretoggle.FeatureToggle
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The feature toggles screen. */
interface j : FeatureToggleView

/**
 * The members of [j], under a name Moxy's compiler can build a view state for (it cannot for a
 * lower-case name).
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface FeatureToggleView : MvpView {
    /** Shows every toggle with its state. */
    fun o(list: List<FeatureToggle>)
}
