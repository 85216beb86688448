package com.microsoft.clarity.mf

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import finance.robo.android.documents.entity.Document
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.network.RegistrationDataApi
import java.util.Locale
import java.util.TimeZone

/** The permissions the data collection asks for. */
internal val dataCollectPermissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** The permissions of [dataCollectPermissions] not granted yet. */
internal fun missingDataCollectPermissions(context: Context) =
    dataCollectPermissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }

/** The documents of the consent, bundled as PDF assets; each path is the asset's name after [prefix]. */
internal fun dataCollectDocuments(context: Context, prefix: String = "") = listOf(
    Document(type = "data_collect_consent", title = context.getString(R.string.data_collect_document_consent), url = prefix + "data_collect_consent.pdf"),
    Document(type = "privacy_policy", title = context.getString(R.string.data_collect_document_policy), url = prefix + "privacy_policy.pdf"),
)

/** Collects the device data the customer agreed to share and sends it to the backend. */
class g(private val context: Context) : KoinComponent {

    fun a() {
        val body = JsonObject().apply {
            addProperty("manufacturer", Build.MANUFACTURER)
            addProperty("model", Build.MODEL)
            addProperty("osVersion", Build.VERSION.RELEASE)
            addProperty("language", Locale.getDefault().toLanguageTag())
            addProperty("timeZone", TimeZone.getDefault().id)
            // The location only where its permission was given
            if (missingDataCollectPermissions(context).size < dataCollectPermissions.size) {
                val manager = context.getSystemService(LocationManager::class.java)
                val location = try {
                    manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
                } catch (e: SecurityException) {
                    null
                }
                location?.let { addProperty("latitude", it.latitude); addProperty("longitude", it.longitude) }
            }
        }
        get<RegistrationDataApi>().saveDeviceData(body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) = Unit
            override fun onFailure(call: Call<JsonObject>, t: Throwable) = Unit
        })
    }
}
