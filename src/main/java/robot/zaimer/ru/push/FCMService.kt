/*
 * Receives Firebase pushes and token refreshes. Uninstall-tracking messages are dropped at once,
 * and every other message goes first to the Yandex Metrica push service. The delivery URL then
 * goes to pushManager.c, and a notification is built from the notification payload or the data
 * fields. For a new token, the service tells AppsFlyer and then hands the token to tokenManager.
 */
package robot.zaimer.ru.push

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.microsoft.clarity.kh.b
import com.microsoft.clarity.kh.g
import com.microsoft.clarity.kh.h
import com.yandex.metrica.push.firebase.MetricaMessagingService

class FCMService : FirebaseMessagingService() {

    /**
     * Both managers come from Koin through the providers on first use, under a lock, and are
     * reused after that.
     */
    private val pushManager: g by lazy(LazyThreadSafetyMode.SYNCHRONIZED, PushManagerProvider(this))
    private val tokenManager: h by lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenManagerProvider(this))

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages with this key reach neither Metrica nor any of the code below.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            return
        }
        MetricaMessagingService().processPush(this, remoteMessage)

        val handler = pushManager
        val data = remoteMessage.data
        val deliveryUrl = data["finance.robo.notification_delivery_url"]
        if (deliveryUrl != null) {
            handler.c.d(this, deliveryUrl)
        }
        // Uses the same key as the check above, so notifications and handler.b run only when a
        // delivery URL is present.
        if (data["finance.robo.notification_delivery_url"] != null) {
            // Notification payload wins over the data fields when present
            val notification = remoteMessage.notification
            val title = if (notification != null) notification.title else data["finance.robo.title"]
            val body = if (notification != null) notification.body else data["finance.robo.body"]
            // With no title, no notification is built, but the data still reaches handler.b.
            if (title != null) {
                val openUrl = data["finance.robo.notification_on_open_url"]
                // The type chooses the notification's channel
                val notificationType = data["notification_type"]
                handler.a.g(title, body, openUrl, handler.d.a(), notificationType)
            }
            handler.b.a(data)
        }
    }

    override fun onNewToken(token: String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        // The token goes to tokenManager before the state is set to b.a.UNREGISTERED.
        tokenManager.g(token)
        tokenManager.f(b.a.UNREGISTERED)
    }


}
