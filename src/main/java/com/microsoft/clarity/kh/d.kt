/*
 * Builds and posts one notification per call. On API 26 and later it first creates the channel,
 * then wraps the tap intent in a PendingIntent keyed by the given id, and posts under that same
 * id.
 */
package com.microsoft.clarity.kh

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import finance.robo.android.push.OnOpenNotificationActivity
import robot.zaimer.ru.R
import robot.zaimer.ru.startscreen.MainActivity

/**
 * Shows a push as a notification. A tap opens OnOpenNotificationActivity with the push's URL, or
 * the main activity plainly when the push has none. The push's type chooses the channel.
 */
class d(private val context: Context) {

    fun g(title: String, body: String?, openUrl: String?, id: Int, type: String?) {
        // A null type falls back to the "default" channel. For example, type "promo" posts on
        // channel "promo", and that name is shown to the user.
        val channel = type ?: DEFAULT_CHANNEL
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= 26) {
            val name = if (type == null) context.getString(R.string.push_channel_default) else type
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(channel, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = if (openUrl != null) {
            Intent(context, OnOpenNotificationActivity::class.java).putExtra(OPEN_URL, openUrl)
        } else {
            Intent(context, MainActivity::class.java)
        }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_IMMUTABLE exists only from API 23, so older devices get 0. FLAG_UPDATE_CURRENT
        // replaces the extras of an earlier PendingIntent that has the same request code.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_push_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, flags))
            .build()
        // The id is both the notification id and the PendingIntent request code, so distinct ids
        // keep each push's tap target apart, and a repeated id replaces the earlier notification.
        manager.notify(id, notification)
    }

    companion object {
        const val OPEN_URL = "finance.robo.notification_on_open_url"
        const val DEFAULT_CHANNEL = "default"
    }
}
