/*
 * Polls the photo's status every five seconds on the main looper while the wait screen lives. An
 * unknown status or a transport failure re-posts the check, so only one check is pending at a
 * time. "accepted" hands over to the next step and "rejected" tells the view; both end the loop.
 * onDestroy sets a flag and removes the pending runnable, so late answers do nothing.
 */
package com.microsoft.clarity.wn

import android.os.Handler
import android.os.Looper
import com.microsoft.clarity.xs.NextStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.LimitPhotoDTO
import robot.zaimer.ru.network.PhotoApi

/**
 * The limit upgrade's photo is checked: asks every [POLL_MS] for its status; accepted opens the
 * customer's next step, rejected goes back to the intro.
 */
class t : MvpPresenter<v>(), KoinComponent, com.microsoft.clarity.ed.e {
    override val presenterScope: CoroutineScope = MainScope()
    private val api: PhotoApi = get()
    private val router: UpgradeLimitRouter = get()
    private val next: NextStep = get()
    private val handler = Handler(Looper.getMainLooper())
    private val poll = Runnable { check() }
    /**
     * Set in onDestroy and checked in both callbacks, because removeCallbacks cannot stop a
     * request already sent.
     */
    private var destroyed = false

    override fun onFirstViewAttach() {
        // The first check waits a full POLL_MS, so it comes 5 s after the screen opens.
        handler.postDelayed(poll, POLL_MS)
    }

    private fun check() {
        api.limitPhotoStatus().enqueue(object : Callback<LimitPhotoDTO> {
            override fun onResponse(call: Call<LimitPhotoDTO>, response: Response<LimitPhotoDTO>) {
                if (destroyed) return
                // A missing body or any other status, such as one still in review, schedules the
                // next check 5 000 ms later.
                when (response.body()?.status) {
                    "accepted" -> next.open { viewState.P3(null) }
                    "rejected" -> viewState.T2()
                    else -> handler.postDelayed(poll, POLL_MS)
                }
            }

            override fun onFailure(call: Call<LimitPhotoDTO>, t: Throwable) {
                if (destroyed) return
                handler.postDelayed(poll, POLL_MS)
            }
        })
    }

    /** Back to the intro. */
    fun r() = router.newRootScreen(Screens.UpgradeLimitInfo)

    override fun onDestroy() {
        destroyed = true
        handler.removeCallbacks(poll)
        // Ends the MainScope made for this presenter, together with anything launched in it.
        presenterScope.cancel()
    }

    companion object {
        const val POLL_MS = 5_000L
    }
}
