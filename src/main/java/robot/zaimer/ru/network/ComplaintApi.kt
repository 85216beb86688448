package robot.zaimer.ru.network

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's complaints: sent with the personal data, kept once their SMS code is confirmed. */
interface ComplaintApi {
    /** What the backend knows of the customer: {"fio", "phone", "email"}, empty for a guest. */
    @GET("api/complaints/personal")
    fun personal(): Call<JsonObject>

    /** Sends the complaint and its code; answers {"id"}. */
    @POST("api/complaints")
    fun send(@Body body: JsonObject): Call<JsonObject>

    @POST("api/complaints/{id}/confirm")
    fun confirm(@Path("id") id: String, @Body body: JsonObject): Call<JsonObject>

    @POST("api/complaints/{id}/resend")
    fun resend(@Path("id") id: String): Call<JsonObject>
}
