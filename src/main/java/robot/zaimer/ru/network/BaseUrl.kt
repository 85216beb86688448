package robot.zaimer.ru.network

import android.content.Context
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every call to the backend chosen in the dev mode's URL list (preferences "dev_mode", key
 * "base_url"), read at each call so that a new choice applies at once.
 */
class BaseUrl(private val context: Context) : Interceptor {

    fun current(): HttpUrl = HttpUrl.get(
        context.getSharedPreferences("dev_mode", Context.MODE_PRIVATE).getString("base_url", null) ?: DEFAULT
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val base = current()
        val request = chain.request()
        val url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val DEFAULT = "http://localhost:8080/"
    }
}
