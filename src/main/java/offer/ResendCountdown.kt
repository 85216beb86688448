package offer

import android.os.Handler
import android.os.Looper

/** Counts down the seconds until the signing code may be sent again, handing [show] each value down to 0, once a second. */
class ResendCountdown(private val show: (secondsLeft: Int) -> Unit) {

    private val handler = Handler(Looper.getMainLooper())
    private var secondsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            show(secondsLeft)
            if (secondsLeft > 0) {
                secondsLeft--
                handler.postDelayed(this, 1000)
            }
        }
    }

    /** Counts down again from [seconds]. */
    fun start(seconds: Int) {
        handler.removeCallbacks(tick)
        secondsLeft = seconds
        tick.run()
    }

    fun stop() = handler.removeCallbacks(tick)
}
