package com.microsoft.clarity.jt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * An SMS code presenter that listens for the code's SMS (SMS User Consent API) while the screen
 * lives, and asks the screen to get the user's consent to read it.
 */
abstract class a<V : c>(private val context: Context) : com.microsoft.clarity.wh.f<V>() {

    private var listening = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
            val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
            if (status.statusCode == CommonStatusCodes.SUCCESS) {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)?.let { viewState.O0(it) }
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        SmsRetriever.getClient(context).startSmsUserConsent(null)
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Play services sends it, guarded by its permission; from API 33 the receiver must say so.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
        listening = true
    }

    override fun onDestroy() {
        if (listening) context.unregisterReceiver(receiver)
        super.onDestroy()
    }
}
