package robot.zaimer.ru.network

import com.google.gson.JsonObject
import finance.robo.android.documents.entity.Document
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The backend's later registration calls: the SNILS number and the registration agreements. */
interface RegistrationSnilsApi {
    /** Whether the SNILS number must be given: {"required": ...}. */
    @GET("api/registration/snils")
    suspend fun snilsStatus(): Response<JsonObject>

    /** Saves the SNILS number: {"snils": 11 digits}. */
    @POST("api/registration/snils")
    suspend fun saveSnils(@Body body: Map<String, String>): Response<JsonObject>

    /** Goes on without the SNILS number, where it is not required. */
    @POST("api/registration/snils/skip")
    suspend fun skipSnils(): Response<JsonObject>

    /** The registration agreements, each accepted (isEnabled) or not. */
    @GET("api/registration/agreements")
    fun agreements(): Call<List<Document>>

    /** Accepts the agreements: {"accepted": {id: true/false}}. */
    @POST("api/registration/agreements")
    suspend fun acceptAgreements(@Body body: @JvmSuppressWildcards Map<String, Map<String, Boolean>>): Response<JsonObject>
}
