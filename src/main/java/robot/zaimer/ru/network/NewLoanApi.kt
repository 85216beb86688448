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

    /** The ways the offer's money can be received. */
    @GET("api/newloan/methods")
    fun methods(): Call<List<robot.zaimer.ru.dto.PaymentIssueMethodDTO>>

    /** Chooses [body]'s method, with the wallet number typed for it as its value. */
    @POST("api/newloan/methods")
    fun chooseMethod(@Body body: Map<String, String>): Call<JsonObject>

    /** The payout details saved for [method], or the defaults the server has for it (the phone). */
    @GET("api/newloan/details")
    fun issueDetails(@retrofit2.http.Query("method") method: String): Call<Map<String, String>>

    /** Saves the payout details of [body]'s method; the server answers field errors by key. */
    @POST("api/newloan/details")
    fun saveIssueDetails(@Body body: Map<String, @JvmSuppressWildcards Any>): Call<JsonObject>

    /** All the ways the money can be received, each with whether it can be chosen now. */
    @GET("api/newloan/issuemethods")
    fun issueMethods(): Call<List<IssueMethodChoice>>

    /** The offer as it is signed: amounts, details, the issue method's details and the loans it is split into. */
    @GET("api/newloan/signing")
    fun signingOffer(): Call<SigningOffer>

    /** The last solvency rating of the application [loanId]. */
    @GET("api/newloan/solvency")
    fun solvencyRating(@retrofit2.http.Query("loanId") loanId: Long): Call<robot.zaimer.ru.dto.SolvencyRatingDTO>

    /** Rates the customer anew for [body]'s loanId. */
    @POST("api/newloan/solvency")
    fun requestSolvencyRating(@Body body: Map<String, Long>): Call<robot.zaimer.ru.dto.SolvencyRatingDTO>

    /** The add-on services of the open application. */
    @GET("api/newloan/services")
    fun services(): Call<List<servicemodels.ServiceItem>>

    /** Takes or drops each service of [body], by id. */
    @POST("api/newloan/services")
    fun updateServices(@Body body: Map<String, Boolean>): Call<JsonObject>

    @POST("api/newloan/sign")
    fun sign(@Body body: Map<String, String>): Call<JsonObject>
}

/**
 * The customer's new loan conditions: amount and term bounds with their steps, the daily [rate] in
 * percent, the [creditLimit] the customer may take now (up to [maxAmount] after a limit upgrade)
 * and the price of each (amount, term) pair.
 */
data class NewLoanConditions(
    val minAmount: Int = 0,
    val maxAmount: Int = 0,
    val amountStep: Int = 0,
    val minTerm: Int = 0,
    val maxTerm: Int = 0,
    val termStep: Int = 0,
    val rate: Float = 0f,
    val creditLimit: Int = 0,
    val percents: List<com.microsoft.clarity.ln.d.Price> = emptyList()
)

/**
 * An offer to sign: the chosen [amount] (of the [approvedAmount]) for [term] days at the daily
 * [rate] less [discount] percent; the interest ([percent]) and the paid services
 * ([additionalService]) make the [returnAmount] due on [returnDate]. The money goes by
 * [issueDetails]; an amount over one loan's limit is issued as [loansCount] loans.
 */
data class SigningOffer(
    val loanId: Long,
    val amount: Int,
    val term: Int,
    val approvedAmount: Int,
    val rate: Float,
    val discount: Int,
    val percent: Float,
    val additionalService: Float,
    val returnAmount: Float,
    val returnDate: String,
    val issueDetails: robot.zaimer.ru.dto.IssueDetailsDTO,
    val loanIndex: Int,
    val loansCount: Int,
    val solvencyRating: Boolean,
    val minAmount: Int,
    val amountStep: Int,
    val minTerm: Int,
    val maxTerm: Int,
    val termStep: Int,
    val percents: List<com.microsoft.clarity.ln.d.Price>? = null
)

/** A way to receive the money, whether it [isAvailable] now, and the word on it. */
data class IssueMethodChoice(val method: robot.zaimer.ru.dto.PaymentIssueMethodDTO, val isAvailable: Boolean, val text: String?)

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
