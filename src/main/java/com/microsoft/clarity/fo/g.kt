/*
 * Declares the settings view under an upper-case name, with g as its alias.
 */
package com.microsoft.clarity.fo

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The settings screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SettingsView : com.microsoft.clarity.yd.i

typealias g = SettingsView
