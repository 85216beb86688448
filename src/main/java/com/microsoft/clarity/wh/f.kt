package com.microsoft.clarity.wh

import android.os.Handler
import android.os.Looper
import moxy.MvpPresenter

/**
 * Presenter of an SMS code screen. A code has just been sent when the screen opens, so the resend
 * countdown starts with the first view; resend sends a new code and starts the countdown again.
 */
abstract class f<V : j> : MvpPresenter<V>() {

    /** Seconds between two sends. */
    protected open val resendDelaySeconds = 60L

    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = 0L

    private val tick = object : Runnable {
        override fun run() {
            viewState.K1(secondsLeft)
            if (secondsLeft > 0) {
                secondsLeft--
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        startCountdown()
    }

    private fun startCountdown() {
        handler.removeCallbacks(tick)
        secondsLeft = resendDelaySeconds
        tick.run()
    }

    /** Confirm was pressed. */
    abstract fun s()

    /** Resend was pressed: it stays locked while the code is sent and unlocks again if that fails. */
    fun v() {
        viewState.O3(false)
        sendCode { sent -> if (sent) startCountdown() else viewState.O3(true) }
    }

    /** Sends a new code and reports whether it went out. */
    protected abstract fun sendCode(done: (sent: Boolean) -> Unit)

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }
}
