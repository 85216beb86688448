package robot.zaimer.ru.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import finance.robo.android.documents.entity.Document
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import robot.zaimer.ru.dto.PromoCodeDTO

/** The lender's backend for the new loan: the offer, promo codes, cancelling, documents, signing. */
interface NewLoanApi {
    /** The customer's new loan conditions. */
    @GET("api/newloan/conditions")
    fun conditions(): Call<NewLoanConditions>

    /** Creates the application for [body]'s amount and term. */
    @POST("api/newloan/application")
    fun createApplication(@Body body: Map<String, Int>): Call<JsonObject>

    @GET("api/newloan/offer")
    fun offer(): Call<com.microsoft.clarity.ln.d>

    /** Recalculates the offer for [body]'s amount and term. */
    @POST("api/newloan/offer")
    fun recalculate(@Body body: Map<String, Int>): Call<com.microsoft.clarity.ln.d>

    @GET("api/newloan/installment")
    fun installmentOffer(): Call<com.microsoft.clarity.cq.p>

    /** Recalculates the installment offer for [body]'s amount. */
    @POST("api/newloan/installment")
    fun recalculateInstallment(@Body body: Map<String, Int>): Call<com.microsoft.clarity.cq.p>

    /** The installment's payments for [amount]. */
    @GET("api/newloan/schedule")
    fun schedule(@retrofit2.http.Query("amount") amount: Int): Call<List<com.microsoft.clarity.cq.b0>>

    @POST("api/newloan/promo")
    fun applyPromoCode(@Body body: Map<String, String>): Call<PromoCodeDTO>

    /** Cancels the open application; with newOrder a new one starts at once. */
    @POST("api/newloan/cancel")
    fun cancel(@Body body: Map<String, Boolean>): Call<JsonObject>

    @GET("api/newloan/documents")
    fun documents(): Call<List<Document>>

    @POST("api/newloan/documents")
    fun acceptDocuments(@Body body: Map<String, Boolean>): Call<JsonObject>

    /** Sends the signing code by SMS. */
    @POST("api/newloan/sign/code")
    fun sendSigningCode(): Call<JsonObject>

    @POST("api/newloan/sign")
    fun sign(@Body body: Map<String, String>): Call<JsonObject>
}

/**
 * The customer's new loan conditions: amount and term bounds with their steps, the daily [rate] in
 * percent, the [creditLimit] the customer may take now (up to [maxAmount] after a limit upgrade)
 * and the price of each (amount, term) pair.
 */
data class NewLoanConditions(
    val minAmount: Int,
    val maxAmount: Int,
    val amountStep: Int,
    val minTerm: Int,
    val maxTerm: Int,
    val termStep: Int,
    val rate: Float,
    val creditLimit: Int,
    val percents: List<com.microsoft.clarity.ln.d.Price> = emptyList()
)

/**
 * Runs the call and hands its outcome on: the body, or the server's field errors (an empty map
 * for an error without them), or null errors when the server could not be reached.
 */
fun <T> Call<T>.then(gson: Gson, onError: (errors: Map<String, List<String>>?) -> Unit, onSuccess: (T) -> Unit) =
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) return onSuccess(body)
            val errors = try {
                gson.fromJson(response.errorBody()?.string(), JsonObject::class.java)?.getAsJsonObject("errors")
                    ?.entrySet()?.associate { (field, messages) -> field to messages.asJsonArray.map { it.asString } }
            } catch (e: RuntimeException) {
                null
            }
            onError(errors ?: emptyMap())
        }

        override fun onFailure(call: Call<T>, t: Throwable) = onError(null)
    })
