/*
 * Tests push handling by driving a Robolectric-built FCMService and checking its effects against a
 * local LenderServer. setUp points the app at the server, creates and signs in one customer, then
 * installs a WorkManager that runs jobs inline, so unique token jobs finish within the test and
 * their WorkInfo can be read through work(). Each test sends a message or a new token into a fresh
 * service. It then checks the shadow NotificationManager, the intents the app starts, or the
 * customer's push record on the server: the sent, delivered and acknowledged messages and the
 * registered tokens.
 */
package robot.zaimer.ru.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import com.microsoft.clarity.kh.b
import com.microsoft.clarity.kh.h
import finance.robo.android.push.OnOpenNotificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.AuthFragment
import robot.zaimer.ru.auth.AuthOtpCodeFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pincode.CustomPinCodeFragment
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.lastCode
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.pushFor
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import java.util.concurrent.Executor

/** Pushes: receiving one, opening its notification, the push token's jobs and push actions. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * JUnit 4 builds a new test instance per test, so each test gets its own started server, and
     * tearDown stops it.
     */
    private val server = LenderServer().start()
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The key that addCustomer returns is used both to sign in and to look up the customer in
     * server.customers.
     */
    private lateinit var session: String

    @Before
    fun setUp() {
        pointAppAt(server)
        session = server.addCustomer("+79990001717")
        signIn(session)
        // WorkManager runs the jobs at once, with an in-memory database
        val now = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now).setMinimumLoggingLevel(Log.DEBUG).build()
        // setDelegate makes this instance the one WorkManager.getInstance returns, both in work()
        // and for the jobs the app enqueues.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(now), true))
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each call builds a new service (create runs its onCreate) and hands it a message carrying
     * only the data map; the builder requires a destination, which the service does not check
     * here.
     */
    private fun receive(data: Map<String, String>) =
        Robolectric.buildService(FCMService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("app@fcm").setData(data).build())

    /**
     * Takes the newest WorkInfo under the unique name and gives null if nothing was enqueued.
     * get() returns at once because every executor runs inline.
     */
    private fun work(name: String): WorkInfo? = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().lastOrNull()

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushShowsNotificationAndReportsDelivery() {
        val data = server.pushFor(session, "Заём одобрен", "Деньги уже в пути", type = "loan")
        receive(data)

        // single() fails if no notification, or more than one, was posted.
        val notification = notifications().single()
        assertEquals("Заём одобрен", shadowOf(notification).contentTitle)
        assertEquals("Деньги уже в пути", shadowOf(notification).contentText)
        // The channel id is expected to equal the push's type value.
        assertEquals("loan", notification.channelId)
        val push = server.customers.getValue(session).push
        // The delivery report reaches the server after receive returns, so the test waits for it.
        // It then requires the delivered messages to be exactly the sent ones.
        waitFor { push.delivered.isNotEmpty() }
        assertEquals(push.sent, push.delivered)
    }

    @Test
    fun newTokenIsRegisteredForTheSession() {
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("token-1")

        waitFor { work(h.TOKEN_WORK)?.state == WorkInfo.State.SUCCEEDED }
        assertEquals(setOf("token-1"), server.customers.getValue(session).push.tokens)
    }

    @Test
    fun tokenManagerInvalidatesTheToken() {
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("token-2")
        // Waiting for the registration first means the empty set checked below shows a removal,
        // not a token that never arrived.
        waitFor { server.customers.getValue(session).push.tokens.isNotEmpty() }

        // The same unique work name is reused, so the check below reads the job this call starts,
        // not the earlier registration.
        GlobalContext.get().get<h>().f(b.a.INVALIDATED)

        waitFor { work(h.TOKEN_WORK)?.state == WorkInfo.State.SUCCEEDED }
        assertTrue(server.customers.getValue(session).push.tokens.isEmpty())
    }

    @Test
    fun openingNotificationHandsItsLinkToTheMainActivity() {
        receive(server.pushFor(session, "Оплатите заём", null, openUrl = "robotloans://payment"))
        // savedIntent is the Intent inside the notification's PendingIntent, that is, what a tap
        // would start.
        val tap = shadowOf(notifications().single().contentIntent).savedIntent
        assertEquals(OnOpenNotificationActivity::class.java.name, tap.component!!.className)

        // setup() takes the activity through create, start and resume, which is where it forwards
        // the link.
        val activity = Robolectric.buildActivity(OnOpenNotificationActivity::class.java, tap).setup().get()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("robotloans://payment", next.dataString)
        // The activity only forwards the link, so it finishes itself after starting MainActivity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushWithoutUrlOpensTheMainActivityPlainly() {
        // With no openUrl the tap goes straight to MainActivity and carries no data.
        receive(server.pushFor(session, "Новости", "Мы обновили приложение"))

        val tap = shadowOf(notifications().single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertNull(tap.data)
    }

    @Test
    fun pushActionIsAcknowledged() {
        // An action push has no title or text. It must post nothing, yet still be acknowledged.
        val data = server.pushFor(session, null, null, action = true)
        receive(data)

        assertTrue(notifications().isEmpty())
        val push = server.customers.getValue(session).push
        waitFor { push.acknowledged.isNotEmpty() }
        assertEquals(push.sent, push.acknowledged)
    }

    @Test
    fun tokenJobRetriesWhenTheServerRefuses() {
        // A session the server does not know makes it refuse the token.
        signIn("no-such-session")
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("token-3")

        // retried: the job is enqueued again after its first run
        waitFor { work(h.TOKEN_WORK).let { it?.runAttemptCount == 1 && it.state == WorkInfo.State.ENQUEUED } }
        assertTrue(server.customers.getValue(session).push.tokens.isEmpty())
        // Exactly one request reached the endpoint: the retry is queued but has not run yet.
        assertEquals(1, server.calls.getValue("/api/push/token").get())
    }

    @Test
    fun loginRegistersThePushTokenForTheNewSession() {
        // Stores a token as if one had been received earlier, and clears the session so the app
        // starts signed out.
        app.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("token", "token-login").commit()
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit()
        val main = launchApp().get()
        GlobalContext.get().get<ru.terrakok.cicerone.Router>().navigateTo(Screens.Auth())
        waitFor { main.screen() is AuthFragment }
        // The number is typed without the country prefix; lastCode is looked up by the same
        // digits.
        main.findViewById<android.widget.TextView>(R.id.editTextPhone).text = "9990001717"
        main.findViewById<android.widget.CheckBox>(R.id.privacyPolicyCheckbox).performClick()
        main.findViewById<android.widget.Button>(R.id.buttonContinue).performClick()
        waitFor { main.screen() is AuthOtpCodeFragment }
        main.findViewById<android.widget.TextView>(R.id.smsCodeEditText).text = server.lastCode("9990001717")
        main.findViewById<android.widget.Button>(R.id.buttonContinue).performClick()

        // Logging in with the setUp customer's phone lands on the record under the same session
        // key, which should now hold the stored token.
        waitFor { "token-login" in server.customers.getValue(session).push.tokens }
        // the server keeps the token before it answers; the app marks it registered on the answer
        waitFor { GlobalContext.get().get<b>().f() == b.a.REGISTERED }
    }

    @Test
    fun loggingOutFromTheForgottenPinInvalidatesThePushToken() {
        // The record is kept in a variable because logging out removes it from server.customers.
        val customer = server.customers.getValue(session)
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("token-logout")
        waitFor { customer.push.tokens.isNotEmpty() }
        customer.auth.pin = "2580"
        // The server PIN and the local is_pin_set flag together make launchApp open the PIN
        // screen.
        app.getSharedPreferences("pin_code", Context.MODE_PRIVATE).edit().putBoolean("is_pin_set", true).commit()
        val main = launchApp().get()
        assertTrue(main.screen() is CustomPinCodeFragment)
        main.findViewById<android.view.View>(R.id.forgotPinButton).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming logout must clear the tokens, drop the customer's session, and leave the
        // local state INVALIDATED.
        waitFor { customer.push.tokens.isEmpty() }
        assertNull(server.customers[session])
        assertEquals(b.a.INVALIDATED, GlobalContext.get().get<b>().f())
    }
}
