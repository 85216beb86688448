/*
 * Stand-in for the analytics SDK's push service (Yandex metrica push), which no registry serves:
 * it keeps the pushes handed to it, in order, instead of tracking them.
 */
package com.yandex.metrica.push.firebase

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class MetricaMessagingService {

    fun processPush(context: Context, message: RemoteMessage) {
        processed.add(message.data)
    }

    companion object {
        /** The data of each push processed. */
        val processed: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
