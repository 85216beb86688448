package robot.zaimer.ru.network

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** The backend's registration steps after the passport: addresses, location, finance data, Mobile ID, passport update. */
interface RegistrationDataApi {
    /** Address suggestions of [kind] (city, street, house, flat or full) starting with [query], under the chosen [parent]. */
    @GET("api/address/suggest")
    fun suggest(@Query("kind") kind: String, @Query("query") query: String, @Query("parent") parent: String?): Call<JsonObject>

    /** The listed address nearest to a point. */
    @GET("api/address/geocode")
    fun geocode(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Call<JsonObject>

    @POST("api/registration/address")
    fun saveAddresses(@Body body: JsonObject): Call<JsonObject>

    @POST("api/registration/geo")
    fun saveLocation(@Body body: JsonObject): Call<JsonObject>

    @POST("api/registration/device-data")
    fun saveDeviceData(@Body body: JsonObject): Call<JsonObject>

    /** Employment types, employment statuses and the usual income range. */
    @GET("api/registration/finance/dictionaries")
    fun financeDictionaries(): Call<JsonObject>

    @POST("api/registration/finance")
    fun saveFinanceData(@Body body: JsonObject): Call<JsonObject>

    @POST("api/registration/mobile-id")
    fun startMobileId(): Call<JsonObject>

    @GET("api/registration/mobile-id")
    fun mobileIdStatus(): Call<JsonObject>

    @POST("api/registration/mobile-id/skip")
    fun skipMobileId(): Call<JsonObject>
}

/**
 * Sends the call showing [view]'s progress: [ok] gets the body; a refusal with field errors
 * ({"details": {field: [messages]}}) goes to [fieldErrors]; other failures show the error with [retry].
 */
internal fun <T> Call<T>.send(
    view: com.microsoft.clarity.yd.i,
    retry: () -> Unit,
    fieldErrors: ((Map<String, List<String>>) -> Unit)? = null,
    ok: (T?) -> Unit
) {
    view.M2(true)
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            view.M2(false)
            if (response.isSuccessful) return ok(response.body())
            val details = if (response.code() == 422) runCatching {
                JsonParser.parseString(response.errorBody()!!.string()).asJsonObject.getAsJsonObject("details")
                    .entrySet().associate { (key, value) -> key to value.asJsonArray.map { it.asString } }
            }.getOrNull() else null
            if (details != null && fieldErrors != null) fieldErrors(details) else view.P3(retry)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            view.M2(false)
            view.A2(retry)
        }
    })
}

/** Asks the backend for the customer's step after a saved one and opens its screen as the root. */
class MilestoneOpener(private val api: Api, private val router: Router) {
    fun open(view: com.microsoft.clarity.yd.i) {
        api.milestone().send(view, { open(view) }) { milestone ->
            milestone?.let { Screens.forMilestone(it) }?.let { router.newRootScreen(it) } ?: view.P3 { open(view) }
        }
    }
}
