package com.microsoft.clarity.md

import finance.robo.android.addressmap.GeoLocation
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** Picking an address on the map: the camera, the pin, the address under it. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SelectAddressOnMapView : com.microsoft.clarity.yd.i {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun askLocationPermission()

    /** Moves the camera to [location]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun moveTo(location: GeoLocation)

    /** The pin at [location]. */
    fun showPin(location: GeoLocation)

    fun showAddress(address: String)

    /** Hands the chosen address (a suggestion as JSON) back to the form that opened the map. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun returnAddress(address: String)
}

/** Moxy's compiler needs an upper-case name; the screen uses this one. */
typealias n = SelectAddressOnMapView
