package robot.zaimer.ru.network

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The customer's session with the backend, kept in the app's preferences ("session"), and sent as
 * `Authorization: Bearer <token>` on each call while it is active. No session: the customer is a guest.
 */
class Session(context: Context) : Interceptor {

    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    val token: String? get() = preferences.getString(KEY_TOKEN, null)

    fun isActive(): Boolean = token != null

    fun tokenType(): String = "Bearer"

    /** Keeps the token the backend gave at login or registration. */
    fun open(token: String) {
        preferences.edit().putString(KEY_TOKEN, token).apply()
    }

    /** Forgets the session: the customer is a guest again. */
    fun close() {
        preferences.edit().remove(KEY_TOKEN).apply()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = token ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "${tokenType()} $token").build())
    }

    private companion object {
        const val KEY_TOKEN = "token"
    }
}
