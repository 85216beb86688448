package robot.zaimer.ru

import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/**
 * Runs the main looper with its clock moving (the screens' timers and layout passes are delayed
 * posts) until [condition] holds, for at most fifteen seconds of real time.
 */
fun waitRunning(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
    assertTrue("condition not met in time", condition())
}
