package com.microsoft.clarity.md

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import finance.robo.android.addressmap.GeoLocation
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.RegistrationDataApi
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/**
 * Picking an address on the map: the camera starts at the device's location (once its permission
 * is given), the pin follows taps and drags, the backend's geocoder names the address under it,
 * and [r] hands it back to the address form.
 */
class l : MvpPresenter<n>(), KoinComponent {

    private val api: RegistrationDataApi = get()
    private val context: Context = get()
    private var address: JsonObject? = null

    override fun onFirstViewAttach() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) s()
        else viewState.askLocationPermission()
    }

    /** The location permission is given: the camera goes to the device's last known location. */
    @SuppressLint("MissingPermission")
    fun s() {
        val manager = context.getSystemService(LocationManager::class.java)
        manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
            ?.let { viewState.moveTo(GeoLocation(it.latitude, it.longitude)) }
    }

    /** A tap on the map: the camera goes there, and the pin with it. */
    fun onTap(location: GeoLocation) = viewState.moveTo(location)

    /** The camera stopped at [location]: the pin goes there and the address under it is asked for. */
    fun onPoint(location: GeoLocation) {
        viewState.showPin(location)
        address = null
        api.geocode(location.latitude, location.longitude).send(viewState, { onPoint(location) }) { found ->
            address = found
            found?.get("value")?.asString?.let { viewState.showAddress(it) }
        }
    }

    /** Confirm: the address under the pin goes back to the form. */
    fun r() {
        val chosen = address ?: return
        viewState.returnAddress(chosen.toString())
        get<Router>().exit()
    }
}
