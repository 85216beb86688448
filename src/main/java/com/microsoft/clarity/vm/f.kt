package com.microsoft.clarity.vm

import android.content.Context
import android.util.Log
import com.microsoft.clarity.cq.z
import com.microsoft.clarity.go.CabinetView
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.CabinetNotification

/**
 * The cabinet's presenter: shows the backend's notification of a payment or prolongation, and
 * when one has ended passes its result and the customer's new step on to the cabinet's screens.
 */
class f : MvpPresenter<CabinetView>(), KoinComponent {

    private val api: CabinetApi = get()

    /** The notification shown, by type and payment id, so that each ended one is passed on once; forgotten when none stands or it is seen. */
    private var shown: Pair<String, String?>? = null

    /** Taps on the notification so far: an answer asked for before the last tap is stale. */
    private var taps = 0

    /** The loans tab is shown: the notification may have changed. */
    fun u() = r()

    /** Logs what the customer opened. */
    fun p(event: String) {
        Log.i("Cabinet", event)
    }

    /** Asks the backend for its notification. */
    fun r() {
        val asked = taps
        api.notification().enqueue(object : Callback<CabinetNotification> {
            override fun onResponse(call: Call<CabinetNotification>, response: Response<CabinetNotification>) {
                if (asked != taps) return
                val notification = response.body()
                val type = notification?.type ?: return viewState.h2().also { shown = null }
                val message = MESSAGES[type] ?: return viewState.h2()
                val amount = notification.amount?.let { com.microsoft.clarity.h6.c0.e(it, get<Context>().getString(R.string.rur)) }
                viewState.p3(message, type.endsWith("_PROCESS"), amount)
                if (shown != type to notification.id) {
                    shown = type to notification.id
                    when (type) {
                        "PAYMENT_DONE" -> viewState.L3(z.SUCCESS)
                        "PROLONGATION_DONE" -> viewState.F2(com.microsoft.clarity.xn.e.SUCCESS)
                    }
                    if (type.endsWith("_DONE")) milestone()
                }
            }

            override fun onFailure(call: Call<CabinetNotification>, t: Throwable) = viewState.h2()
        })
    }

    /** The customer tapped the notification: it is seen and goes. */
    fun onNotificationClick() {
        viewState.h2()
        shown = null
        taps++
        api.notificationSeen().enqueue(object : Callback<CabinetNotification> {
            override fun onResponse(call: Call<CabinetNotification>, response: Response<CabinetNotification>) = Unit
            override fun onFailure(call: Call<CabinetNotification>, t: Throwable) = Unit
        })
    }

    private fun milestone() {
        get<Api>().milestone().enqueue(object : Callback<Milestone> {
            override fun onResponse(call: Call<Milestone>, response: Response<Milestone>) {
                response.body()?.let { viewState.Y2(it) }
            }

            override fun onFailure(call: Call<Milestone>, t: Throwable) = Unit
        })
    }

    companion object {
        private val MESSAGES = mapOf(
            "PAYMENT_PROCESS" to R.string.cabinet_notification_payment_process,
            "PAYMENT_DONE" to R.string.cabinet_notification_payment_done,
            "PROLONGATION_PROCESS" to R.string.cabinet_notification_prolongation_process,
            "PROLONGATION_DONE" to R.string.cabinet_notification_prolongation_done,
        )
    }
}
