package robot.zaimer.ru.network

import com.google.gson.JsonObject
import finance.robo.android.documents.entity.Document
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/** The backend's standard and commission prolongations, chosen on the older selection screens. */
interface ProlongationSelectApi {
    /** The ways to pay a prolongation of the loan [loanId]: the balance while it holds money, and the card. */
    @GET("api/payments/prolongation-methods")
    fun methods(@Query("loanId") loanId: Long): Call<List<PaymentIssueMethodDTO>>

    /** The offer of prolonging the loan [loanId] by [days] days, as a document to read. */
    @GET("api/payments/prolongation-offer/{loanId}")
    fun offer(@Path("loanId") loanId: Long, @Query("days") days: Int): Call<Document>

    /**
     * Pays the prolongation of {"loanId"} by {"days"} with {"paymentMethodName"}: {"paid": true} once paid from the
     * balance, false when it waits for its card payment of {"cost"}.
     */
    @POST("api/payments/prolongation-pay")
    fun pay(@Body body: JsonObject): Call<JsonObject>
}
