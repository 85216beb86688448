/*
 * Presenter for the waiting screen while the smart service reads the passport photo. On first
 * attach it shows the photo URL and schedules the first check after POLL_MS. Each check asks for
 * the milestone and either schedules the next check or leaves. The handler, the poll runnable and
 * the destroyed flag are shared: onDestroy sets the flag and removes pending posts, and both
 * callbacks check the flag, so a late reply starts no new round.
 */
package com.microsoft.clarity.zs

import android.os.Handler
import android.os.Looper
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.milestone.entity.SmartInProcessMilestone
import robot.zaimer.ru.milestone.entity.SmartUnderwritingInProcessMilestone
import robot.zaimer.ru.network.Api
import robot.zaimer.ru.network.BaseUrl
import ru.terrakok.cicerone.Router

/**
 * The smart service reads the passport photo: shows the photo sent and asks the server every
 * [POLL_MS] for the customer's step, until it is no longer in process.
 */
class a : MvpPresenter<b>(), KoinComponent {
    private val api: Api = get()
    private val router: Router = get()
    private val baseUrl: BaseUrl = get()
    /**
     * Posts run on the main thread, where the view state and router are used.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks in onDestroy can find and drop a pending
     * check.
     */
    private val poll = Runnable { check() }
    private var destroyed = false

    override fun onFirstViewAttach() {
        viewState.k(baseUrl.current().resolve("api/smart/photo").toString())
        handler.postDelayed(poll, POLL_MS)
    }

    private fun check() {
        api.milestone().enqueue(object : Callback<Milestone> {
            override fun onResponse(call: Call<Milestone>, response: Response<Milestone>) {
                // A reply may arrive after onDestroy; the flag stops it from scheduling another
                // check or navigating.
                if (destroyed) return
                val milestone = response.body()
                // An empty body counts as still in process, so polling goes on every five seconds
                // until a different milestone arrives.
                if (milestone == null || milestone is SmartInProcessMilestone || milestone is SmartUnderwritingInProcessMilestone) {
                    handler.postDelayed(poll, POLL_MS)
                } else {
                    // A milestone with no screen of its own stops the polling and shows the
                    // unknown error without a retry.
                    Screens.forMilestone(milestone)?.let { router.newRootScreen(it) } ?: viewState.P3(null)
                }
            }

            override fun onFailure(call: Call<Milestone>, t: Throwable) {
                if (destroyed) return
                // Network failures don't stop the polling; the next check is simply scheduled.
                handler.postDelayed(poll, POLL_MS)
            }
        })
    }

    override fun onDestroy() {
        destroyed = true
        handler.removeCallbacks(poll)
    }

    companion object {
        /**
         * Delay between checks, in milliseconds.
         */
        const val POLL_MS = 5_000L
    }
}
