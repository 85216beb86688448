package com.microsoft.clarity.kh

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import finance.robo.android.push.jobs.InvalidateTokenJob
import finance.robo.android.push.jobs.RegisterTokenJob
import robot.zaimer.ru.network.PushApi
import robot.zaimer.ru.network.PushTokenBody
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.startscreen.MainActivity
import java.io.IOException

/**
 * The token manager and push server service: registers the push token for the session
 * ([c], RegisterTokenJob), invalidates it ([a], InvalidateTokenJob), starts those jobs when the
 * token's state changes ([f]) and follows the URLs a push carries ([d]).
 */
class h(
    private val config: a,
    private val tokenStorage: b,
    private val accountService: Session,
    private val notificationStorage: c,
    private val errorMapper: com.microsoft.clarity.nh.b
) {

    private val api: PushApi = config.retrofit.create(PushApi::class.java)

    /** Calls the callback URLs of pushes. */
    val e_3 = e(api)

    /**
     * Sets the token's state and starts its job: UNREGISTERED (a new token, a login, push turned on
     * in settings) registers it, INVALIDATED (a logout, push turned off) invalidates it.
     */
    fun f(state: b.a) {
        tokenStorage.e(state)
        val job = when (state) {
            b.a.UNREGISTERED -> RegisterTokenJob::class.java
            b.a.INVALIDATED -> InvalidateTokenJob::class.java
            b.a.REGISTERED -> return
        }
        workManager(tokenStorage.context)
            .enqueueUniqueWork(TOKEN_WORK, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.Builder(job).build())
    }

    /** Keeps the token the messaging service gave. */
    fun g(token: String) = tokenStorage.d(token)

    /** Sends the push token with the session to the backend. */
    fun c(): com.microsoft.clarity.nh.b.a {
        val token = tokenStorage.c() ?: return com.microsoft.clarity.nh.b.a.FAIL
        return try {
            val authorization = accountService.token?.let { "${accountService.tokenType()} $it" }
            val response = api.register(authorization, PushTokenBody(token)).execute()
            if (response.isSuccessful) {
                tokenStorage.e(b.a.REGISTERED)
                com.microsoft.clarity.nh.b.a.SUCCESS
            } else {
                errorMapper.a(response.code())
            }
        } catch (t: Throwable) {
            errorMapper.b(t)
        }
    }

    /**
     * Tells the backend to send no more pushes to this token. Throws IOException when it is worth
     * a retry (no connection, a server error).
     */
    fun a() {
        val token = tokenStorage.c() ?: return
        val response = api.invalidate(PushTokenBody(token)).execute()
        if (!response.isSuccessful) {
            if (errorMapper.a(response.code()) == com.microsoft.clarity.nh.b.a.NEED_RETRY) {
                throw IOException("token invalidation answered ${response.code()}")
            }
            throw IllegalStateException("token invalidation answered ${response.code()}")
        }
        notificationStorage.b()
    }

    /**
     * Follows a URL of a push: the app's own links open in the main activity as a deep link, the
     * backend's (http) are called in the background by ActionPushJob.
     */
    fun d(context: Context, url: String) {
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") {
            callBack(context, url)
        } else {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    companion object {
        const val TOKEN_WORK = "push_token"
    }
}

/** The app's WorkManager, set up on first use when the application does not provide one. */
internal fun workManager(context: Context): WorkManager = try {
    WorkManager.getInstance(context)
} catch (e: IllegalStateException) {
    try {
        WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
    } catch (ignored: IllegalStateException) {
    }
    WorkManager.getInstance(context)
}
