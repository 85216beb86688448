package com.microsoft.clarity.th

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import finance.robo.android.rateapp.entity.DeviceModel
import finance.robo.android.rateapp.entity.FeedBackDTO
import org.koin.core.component.get
import retrofit2.await
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.profile.ProfileAreaPresenter
import robot.zaimer.ru.network.ProfileApi

/**
 * The rating dialog's presenter: how ratings are handled ([q]), the reasons offered with a low one
 * ([p]), whether the dialog is asked for again, and the review sent to the server.
 */
class h : ProfileAreaPresenter<RatingView>() {

    /** The rating's analytics, where the app has them. */
    val g: Analytics? = Analytics()

    /** The rating's configuration. */
    val q = Config(a = "rate_dialog_v1", b = 3f, g = true, h = false)

    private val context: Context = get()

    /** The reasons of a low rating, from the resources. */
    val p: ReasonsSource? = ReasonsSource(context)

    /** The dialog is handled: it is not asked for again. */
    fun t() = RatePreferences(context).set(RatePreferences.NEED_SHOW, false)

    /** A high rating: the store page. */
    fun s() = viewState.y3()

    /** The device, as the review tells it. */
    fun r(): DeviceModel = DeviceModel(Build.MANUFACTURER.orEmpty(), Build.MODEL.orEmpty(), "android", Build.VERSION.RELEASE.orEmpty())

    /** The installed app's version name. */
    val u: String get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Sends the review. */
    suspend fun send(feedBack: FeedBackDTO) {
        get<ProfileApi>().feedback(feedBack).await()
    }

    /**
     * [a] names the configuration, ratings at or below [b] ask for a review, [g] offers reasons to
     * choose from, [h] opens the store from the presenter's own work.
     */
    class Config(val a: String, val b: Float, val g: Boolean, val h: Boolean)

    class ReasonsSource(private val context: Context) {
        fun a(): List<com.microsoft.clarity.rh.a> {
            val keys = context.resources.getStringArray(R.array.rate_dialog_reason_keys)
            val labels = context.resources.getStringArray(R.array.rate_dialog_reasons)
            return keys.zip(labels) { key, label -> com.microsoft.clarity.rh.a(key, label) }
        }
    }

    /** Logs the rating's events. */
    class Analytics {
        fun a(event: String, params: Bundle? = null) {
            Log.i("Rating", "$event $params")
        }
    }
}

/** What is kept of the rating: whether the dialog is to be asked for, and how often it was due. */
class RatePreferences(context: Context) {
    private val preferences = context.getSharedPreferences("rate_app", Context.MODE_PRIVATE)

    fun get(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun set(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun count(key: String): Int = preferences.getInt(key, 0)

    fun increment(key: String) = preferences.edit().putInt(key, count(key) + 1).apply()

    companion object {
        const val NEED_SHOW = "is_need_show_rate_dialog"
    }
}
