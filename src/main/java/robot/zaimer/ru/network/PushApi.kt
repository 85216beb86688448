package robot.zaimer.ru.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/** The backend's calls of push: the push token, and the URLs a push carries. */
interface PushApi {
    /** Registers the push token for the session given in [authorization]. */
    @POST("api/push/token")
    fun register(@Header("Authorization") authorization: String?, @Body body: PushTokenBody): Call<ResponseBody>

    /** The backend sends no more pushes to the token. */
    @POST("api/push/token/invalidate")
    fun invalidate(@Body body: PushTokenBody): Call<ResponseBody>

    /** A delivery receipt or push action callback. */
    @POST
    fun callback(@Url url: String): Call<ResponseBody>
}

class PushTokenBody(val token: String, val platform: String = "android")
