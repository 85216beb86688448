/*
 * Exercises background parts with no lender server: the analytics job and alarm services,
 * stream-event JSON, the push forwarder and the account authenticator. The job test builds
 * `JobParameters` by reflection through `jobParameters`. It then reads what ran from the static
 * `q.ran` list, which each test that uses it clears first. The forwarder test reads `u1.events`
 * and `u1.flushes`, and the account test signs in between two token requests to compare the
 * answers.
 */
package robot.zaimer.ru.push

import android.accounts.Account
import android.accounts.AccountManager
import android.app.job.JobParameters
import android.content.Intent
import android.os.PersistableBundle
import com.microsoft.clarity.zt.i0
import com.microsoft.clarity.zt.p1
import com.microsoft.clarity.zt.q
import com.microsoft.clarity.zt.s1
import com.yandex.metrica.push.impl.l1
import com.yandex.metrica.push.impl.u1
import finance.robo.android.accountservice.AuthenticatorService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.userx.server.alarm.ApiAlarmService
import pro.userx.server.job.ApiJobService
import pro.userx.server.model.request.ScreenOrientation
import pro.userx.streaming.events.ActivityStreamEvent
import pro.userx.streaming.events.TouchStreamEvent
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** The app account, the analytics SDK's background jobs and events, and the push-tracking forwarder. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {

    /** Job parameters as the system hands them to a job service: an id and the extras. */
    private fun jobParameters(id: Int, extras: PersistableBundle): JobParameters {
        // Builds from the declared constructor with the most parameters.
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        var idSet = false
        // Arguments are filled by type: the extras bundle, the first int gets `id`, later ints 0,
        // booleans false, longs 0L, and any other type null. For example, a constructor (IBinder,
        // int, PersistableBundle) would get null, 7, extras.
        val args = constructor.parameterTypes.map { type ->
            when {
                type == PersistableBundle::class.java -> extras
                type == Int::class.javaPrimitiveType && !idSet -> id.also { idSet = true }
                type == Int::class.javaPrimitiveType -> 0
                type == Boolean::class.javaPrimitiveType -> false
                type == Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        }
        // Needed because the chosen constructor need not be public.
        constructor.isAccessible = true
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    @Test
    fun jobAndAlarmRunTheirTasksAndReportThemFinished() {
        // `q.ran` is static and outlives tests, so it is cleared for `single()` below to see only
        // this job's entry.
        q.ran.clear()
        val service = Robolectric.buildService(ApiJobService::class.java).create().get()
        val extras = PersistableBundle().apply { putString("ACTION", "SEND_DATA") }

        // True means the work goes on after `onStartJob` returns, hence the wait for the shadow to
        // see `jobFinished`.
        assertTrue(service.onStartJob(jobParameters(7, extras)))
        waitFor { shadowOf(service).isJobFinished }
        assertFalse(shadowOf(service).isRescheduleNeeded)
        // The single recorded entry holds 1 at index 0, and index 1 is a Bundle carrying the job's
        // ACTION extra.
        assertEquals(1, q.ran.single()[0])
        assertEquals("SEND_DATA", (q.ran.single()[1] as android.os.Bundle).getString("ACTION"))

        // The alarm service gets its action through the intent's extras; `startCommand(0, 1)`
        // passes flags 0 and start id 1.
        Robolectric.buildService(ApiAlarmService::class.java, Intent().putExtra("ACTION", "CLEAR_CACHE"))
            .create().startCommand(0, 1)
        // The alarm's task is appended after the job's, so the list grows to two entries.
        waitFor { q.ran.size == 2 }
        assertEquals(4, q.ran[1][0])
    }

    @Test
    fun streamEventsSerialiseTheirFields() {
        val activity = JSONObject(ActivityStreamEvent(42L, "MainActivity", i0.RESUMED).toJson())
        assertEquals("ACTIVITY", activity.getString("type"))
        assertEquals(42L, activity.getLong("tick"))
        assertEquals("MainActivity", activity.getString("id"))
        assertEquals("RESUMED", activity.getString("phase"))

        val touch = JSONObject(
            TouchStreamEvent(7L, p1.TAP, listOf(s1(10f, 20f, 7L)), "Button", "", false, true, ScreenOrientation.PORTRAIT).toJson()
        )
        assertEquals("TOUCH", touch.getString("type"))
        assertEquals("TAP", touch.getString("kind"))
        val point = touch.getJSONArray("points").getJSONObject(0)
        // Delta 0.0 demands exact equality; 10f and 20f are exact in float and double.
        assertEquals(10.0, point.getDouble("x"), 0.0)
        assertEquals(20.0, point.getDouble("y"), 0.0)
        assertEquals("Button", touch.getString("viewClass"))
        // For the arguments given, the JSON carries no viewTitle key at all.
        assertFalse(touch.has("viewTitle"))
        assertTrue(touch.getBoolean("insideDynamicList"))
        assertEquals("PORTRAIT", touch.getString("screenOrientation"))
    }

    @Test
    fun forwarderSendsOneEventPerCall() {
        u1.events.clear()
        // Captured first because `flushes` is not reset, so only the increase is compared.
        val flushes = u1.flushes
        val forwarder = l1()

        forwarder.a("push-1", "opened")
        forwarder.c("push-2", "name", "value", "12:00", "data")
        forwarder.f("push-3", "name", "value")

        // Index 1 of each recorded event is the push id, in call order.
        assertEquals(listOf("push-1", "push-2", "push-3"), u1.events.map { it[1] })
        assertEquals(flushes + 3, u1.flushes)
    }

    @Test
    fun accountAnswersWithTheSession() {
        val controller = Robolectric.buildService(AuthenticatorService::class.java).create()
        val service = controller.get()
        assertNotNull(service.onBind(Intent("android.accounts.AccountAuthenticator")))
        val account = Account("+79990001717", "robot.zaimer.ru")

        // Before sign-in the answer holds an intent that opens MainActivity instead of a token.
        val signInFirst = service.authenticator.getAuthToken(null, account, "session", null)
        val intent = signInFirst.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        // After sign-in the same request returns the stored token with the account's name.
        signIn("session-token")
        val answer = service.authenticator.getAuthToken(null, account, "session", null)
        assertEquals("session-token", answer.getString(AccountManager.KEY_AUTHTOKEN))
        assertEquals(account.name, answer.getString(AccountManager.KEY_ACCOUNT_NAME))
    }
}
