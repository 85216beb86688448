package com.microsoft.clarity.ms

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.MilestoneOpener
import robot.zaimer.ru.network.RegistrationDataApi
import robot.zaimer.ru.network.send

/**
 * The location step: the permission is asked through the geo dialog; once granted, the device's
 * last known location goes to the backend and the next step opens.
 */
class f : MvpPresenter<h>(), KoinComponent {

    private val context: Context = get()
    private val api: RegistrationDataApi = get()

    /** The customer agrees to give the location. */
    fun q() = if (granted()) onGeoDialogFinished() else viewState.n()

    /** The customer leaves registration. */
    fun r() = viewState.finish()

    /** The geo dialog is closed: with the permission the location is sent, without it the step stays. */
    fun onGeoDialogFinished() {
        if (!granted()) return
        val location = lastLocation()
        val body = JsonObject().apply {
            addProperty("latitude", location?.latitude)
            addProperty("longitude", location?.longitude)
        }
        api.saveLocation(body).send(viewState, { onGeoDialogFinished() }) { get<MilestoneOpener>().open(viewState) }
    }

    private fun granted() = listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @Suppress("MissingPermission")
    private fun lastLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
    }
}
