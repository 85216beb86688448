/*
 * Waits for the operator's Mobile ID check by polling its status. The first attach asks once, and
 * each answer either posts the poll again on the main looper after POLL_MS or opens the next
 * milestone. The destroyed flag and removeCallbacks together end the loop.
 */
package com.microsoft.clarity.ns

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.MilestoneOpener
import robot.zaimer.ru.network.RegistrationDataApi

/** The wait while the operator checks the phone: asks the status every [POLL_MS] until it is decided, then opens the next step. */
class f : com.microsoft.clarity.ut.d() {

    private val registrationDataApi: RegistrationDataApi = get()
    private val handler = Handler(Looper.getMainLooper())
    private val poll = Runnable { check() }
    private var destroyed = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        check()
    }

    private fun check() {
        registrationDataApi.mobileIdStatus().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // An answer that arrives after onDestroy must neither poll again nor navigate.
                if (destroyed) return
                val status = response.body()?.get("status")?.takeUnless { it.isJsonNull }?.asString
                // A failed HTTP answer retries. A successful one moves on when its status is
                // anything but Processing, even when the status is missing.
                if (status == "Processing" || !response.isSuccessful) handler.postDelayed(poll, POLL_MS)
                else get<MilestoneOpener>().open(viewState)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!destroyed) handler.postDelayed(poll, POLL_MS)
            }
        })
    }

    override fun onDestroy() {
        destroyed = true
        // Drops a poll already queued, while the flag covers a call still in flight.
        handler.removeCallbacks(poll)
        super.onDestroy()
    }

    companion object {
        const val POLL_MS = 2000L
    }
}
