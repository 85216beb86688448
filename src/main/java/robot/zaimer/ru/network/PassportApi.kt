package robot.zaimer.ru.network

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The customer's passport: its refinement at the lender's request, the own passport, the one another customer holds. */
interface PassportApi {
    @GET("api/passport/refinement")
    fun refinementPassport(): Call<records.PassportRecord>

    /** {"passport": {"passport_number": "1234-567890", "passport_issuer", "passport_subdivision", "passport_date": "dd.MM.yyyy"}}. */
    @POST("api/passport/refinement")
    fun refinePassport(@Body body: JsonObject): Call<JsonObject>

    @GET("api/passport/my")
    fun myPassport(): Call<documents.PassportData>

    /** The passport refused at registration because another customer holds it. */
    @GET("api/registration/passport/duplicate")
    fun duplicatePassport(): Call<customer.CustomerPassport>
}
