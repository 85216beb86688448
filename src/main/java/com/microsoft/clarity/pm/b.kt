package com.microsoft.clarity.pm

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType
import okhttp3.RequestBody
import robot.zaimer.ru.R
import robot.zaimer.ru.network.AppVersion
import robot.zaimer.ru.network.GuestApi
import robot.zaimer.ru.network.Session
import kotlin.coroutines.CoroutineContext

/**
 * The assistant chat's presenter: starts the chat for its screen [g], sends the client info to the
 * backend and hands it to the chat; [h] is the tab to open.
 */
class b(
    private val context: Context,
    private val api: GuestApi,
    private val session: Session,
    private val appVersion: AppVersion,
    private val gson: Gson,
) {
    var g: com.microsoft.clarity.pm.c? = null
    var h: String? = null

    /** Where the chat's work runs. */
    val c = Contexts()

    class Contexts {
        fun a(): CoroutineContext = Dispatchers.Main
    }

    fun a(): com.microsoft.clarity.pm.c = checkNotNull(g) { "The chat screen is not attached" }

    /** Starts the chat, then sends the client info to the backend and to the chat. */
    suspend fun start() {
        a().b(context.getString(R.string.verbox_chat_id))
        val info = gson.toJson(
            mapOf(
                "authorized" to session.isActive(),
                "appVersion" to appVersion.code,
                "device" to "${Build.MANUFACTURER} ${Build.MODEL}",
                "os" to "Android ${Build.VERSION.RELEASE}",
            )
        )
        runCatching { api.chatClientInfo(RequestBody.create(MediaType.get("application/json"), info)) }
        g?.c(info)
    }
}
