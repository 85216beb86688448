/*
 * Receives an intent, passes any open URL it carries to a push server service, and finishes at
 * once. The service is built from push and common dependencies looked up through b.i(this).
 * onCreate and onNewIntent both take the same handle-then-finish path, so the activity never stays
 * on screen.
 */
package finance.robo.android.push

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity as h
import com.microsoft.clarity.m9.b
import finance.robo.android.core.di.CommonDependencies

class OnOpenNotificationActivity : h() {

    private lateinit var pushServerService: com.microsoft.clarity.kh.h

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both lookups and the service construction run before super.onCreate and handleIntent.
        // pushServerService is lateinit, so reading it before this assignment would throw.
        val pushDeps = (b.i(this).get(PushDeps::class.java)) as PushDeps
        val commonDeps = (b.i(this).get(CommonDependencies::class.java)) as CommonDependencies
        pushServerService = com.microsoft.clarity.kh.h(
            pushDeps.pushConfig(),
            pushDeps.pusherTokenStorage(),
            commonDeps.accountService(),
            pushDeps.notificationStorage(),
            com.microsoft.clarity.nh.d(pushDeps.pushConfig())
        )
        super.onCreate(savedInstanceState)
        handleIntent(this.intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        finish()
    }

    // Hands the URL attached to the notification, if any, to the push service.
    private fun handleIntent(intent: Intent?) {
        // A null intent or an intent without this extra sends nothing, but the activity still
        // finishes.
        val openUrl = intent?.getStringExtra("finance.robo.notification_on_open_url")
        if (openUrl != null) {
            pushServerService.d(this, openUrl)
        }
    }
}
