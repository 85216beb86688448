package robot.zaimer.ru.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.registration.dto.PotentialCustomerDTO
import robot.zaimer.ru.registration.dto.PotentialCustomerRegistrationInfoDTO
import robot.zaimer.ru.registration.dto.SmsLiveTimeDTO

/** The backend's registration calls: potential customer, SMS code, passport, suggestions. */
interface RegistrationApi {
    @GET("api/milestone")
    suspend fun milestone(): Response<Milestone>

    /** Registers the potential customer and sends the SMS code to the phone. */
    @POST("api/registration/potential-customer")
    suspend fun potentialCustomer(@Body customer: PotentialCustomerDTO): Response<PotentialCustomerRegistrationInfoDTO>

    @POST("api/registration/sms/resend")
    suspend fun resendSms(@Body body: Map<String, String>): Response<SmsLiveTimeDTO>

    /** Checks the SMS code (and the birth date or name when asked); gives {"token": ...}. */
    @POST("api/registration/sms/confirm")
    suspend fun confirmSms(@Body body: Map<String, String>): Response<JsonObject>

    @POST("api/registration/passport")
    suspend fun passport(@Body body: Map<String, String>): Response<JsonObject>

    /** The ESIA registration page and its return URL. */
    @GET("api/registration/esia")
    suspend fun esiaPage(): Response<finance.robo.android.robowebview.dto.RedirectUrlDTO>

    /** The code of ESIA's return gives the customer's info: {"code"}. */
    @POST("api/registration/esia/client")
    suspend fun esiaClient(@Body body: Map<String, String>): Response<robot.zaimer.ru.registration.esia.data.EsiaClientInfoDTO>

    /** The passport ESIA gave for a customer registered through it. */
    @GET("api/registration/esia/passport")
    suspend fun esiaPassport(): Response<robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO>

    /** The customer as the lender knows them, for the passport update. */
    @GET("api/passport/client")
    suspend fun passportClient(): Response<com.microsoft.clarity.dq.d>

    @POST("api/passport/update")
    suspend fun updatePassport(@Body body: Map<String, String>): Response<JsonObject>

    /** Name suggestions of one [part] (surname, name, patronymic) starting with [query]. */
    @GET("api/suggestions/fio")
    suspend fun fioSuggestions(@Query("part") part: String, @Query("query") query: String): Response<List<JsonObject>>

    /** Passport issuers whose name or code starts with [query]. */
    @GET("api/suggestions/fms")
    suspend fun fmsSuggestions(@Query("query") query: String): Response<List<JsonObject>>
}

/** The field errors of a refused request ({"details": {field: [messages]}}), empty when there are none. */
fun Response<*>.details(gson: Gson): Map<String, List<String>> = try {
    val body = gson.fromJson(errorBody()?.charStream(), JsonObject::class.java)
    body?.getAsJsonObject("details")?.entrySet()?.associate { (key, value) ->
        key to value.asJsonArray.map { it.asString }
    }.orEmpty()
} catch (e: Exception) {
    emptyMap()
}
