package com.microsoft.clarity.ai

import dadata.SuggestionResults
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * An address form searched part by part (region, city, street, house, then flat and postal code):
 * each part gets its suggestions, value, error, visibility and enabled state from the presenter.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DaDataAddressView : com.microsoft.clarity.yd.i {
    /** Suggestions for the region, city, street and house. */
    fun O1(results: SuggestionResults)
    fun s1(results: SuggestionResults)
    fun showStreetSuggestions(results: SuggestionResults)
    fun e3(results: SuggestionResults)

    /** Errors on the region, city, street and house. */
    fun T3()
    fun U1()
    fun showStreetError()
    fun J2()

    /** Visibility of the region, city, street and house. */
    fun U2(visibility: Boolean)
    fun C0(visibility: Boolean)
    fun N1(visibility: Boolean)
    fun J3(visibility: Boolean)

    /** Empties every part. */
    fun L1()

    /** Values of the region, city, street, house, flat and postal code. */
    fun r2(value: String?)
    fun s3(value: String?)
    fun G3(value: String?)
    fun u3(value: String?)
    fun c2(value: String?)
    fun Q3(text: String?)

    /** Enabled state of the city, street, house, flat and postal code. */
    fun setCityEnabled(enabled: Boolean)
    fun b2(enabled: Boolean)
    fun U0(enabled: Boolean)
    fun N3(enabled: Boolean)
    fun R3(enabled: Boolean)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias a = DaDataAddressView
