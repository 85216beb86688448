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
    fun showRegionSuggestions(results: SuggestionResults)
    fun showCitySuggestions(results: SuggestionResults)
    fun showStreetSuggestions(results: SuggestionResults)
    fun showHouseSuggestions(results: SuggestionResults)

    /** Errors on the region, city, street and house. */
    fun showRegionError()
    fun showCityError()
    fun showStreetError()
    fun showHouseError()

    /** Visibility of the region, city, street and house. */
    fun setRegionVisible(visibility: Boolean)
    fun setCityVisible(visibility: Boolean)
    fun setStreetVisible(visibility: Boolean)
    fun setHouseVisible(visibility: Boolean)

    /** Empties every part. */
    fun clearParts()

    /** Values of the region, city, street, house, flat and postal code. */
    fun setRegionText(value: String?)
    fun setCityText(value: String?)
    fun setStreetText(value: String?)
    fun setHouseText(value: String?)
    fun setFlatText(value: String?)
    fun setPostalCodeText(text: String?)

    /** Enabled state of the city, street, house, flat and postal code. */
    fun setCityEnabled(enabled: Boolean)
    fun setStreetEnabled(enabled: Boolean)
    fun setHouseEnabled(enabled: Boolean)
    fun setFlatEnabled(enabled: Boolean)
    fun setPostalCodeEnabled(enabled: Boolean)
}

/** Moxy's compiler needs an upper-case name; the screens use this one. */
typealias a = DaDataAddressView
