package com.microsoft.clarity.kh

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import finance.robo.android.push.jobs.ActionPushJob

/** Acts on a push's data: a push action's callback URL is acknowledged by ActionPushJob. */
class f(private val context: Context) {

    fun a(data: Map<String, String>) {
        val url = data[ACTION_URL] ?: return
        callBack(context, url)
    }

    companion object {
        const val ACTION_URL = "finance.robo.callback_url_action"
    }
}

/** Has ActionPushJob call [url] in the background, once per URL. */
internal fun callBack(context: Context, url: String) {
    val request = OneTimeWorkRequest.Builder(ActionPushJob::class.java)
        .setInputData(Data.Builder().putString("callback_url_action", url).build())
        .build()
    workManager(context).enqueueUniqueWork("push_action:$url", ExistingWorkPolicy.KEEP, request)
}
