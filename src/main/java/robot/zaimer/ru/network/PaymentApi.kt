package robot.zaimer.ru.network

import com.google.gson.JsonObject
import com.microsoft.clarity.zn.ProlongationAgreement
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import robot.zaimer.ru.dto.PaymentInvoiceDTO
import robot.zaimer.ru.dto3.ProlongationInfoDTO

/** The backend's payments. */
interface PaymentApi {
    /** The provider's card page for paying {"loanId", "amount", "type"}, with its return URLs. */
    @POST("api/payments/card")
    fun card(@Body body: JsonObject): Call<RedirectUrlDTO>

    /** The ways to repay of the [type] "online" or "offline". */
    @GET("api/payments/methods")
    fun methods(@Query("type") type: String): Call<List<robot.zaimer.ru.dto.PaymentIssueMethodDTO>>

    /** The loan's prolongation with the agreement to sign. */
    @GET("api/payments/prolongation/{loanId}")
    fun prolongation(@Path("loanId") loanId: Long): Call<ProlongationAgreement>

    /** Signs the loan's prolongation agreement; the prolongation then waits for its payment. */
    @POST("api/payments/prolongation/{loanId}/sign")
    fun signProlongation(@Path("loanId") loanId: Long): Call<ProlongationInfoDTO>

    /** The bank invoice for paying [sum] of the loan [loanId] (the whole debt without it), with its requisites. */
    @GET("api/payments/invoice/{loanId}")
    fun invoice(@Path("loanId") loanId: Long, @Query("sum") sum: Double? = null): Call<PaymentInvoiceDTO>

    /** The page on which the paid prolongation of the loan [loanId] is activated, with its back URLs. */
    @GET("api/payments/prolongation/{loanId}/activation")
    fun prolongationActivation(@Path("loanId") loanId: Long): Call<RedirectUrlDTO>

    /** Pays {"amount"} of the loan {"loanId"} from the customer's balance. */
    @POST("api/payments/balance")
    fun payFromBalance(@Body body: JsonObject): Call<JsonObject>

    /** Gives up the discount of {"loanId"}, as prolonging the loan asks. */
    @POST("api/payments/discount/cancel")
    fun cancelDiscount(@Body body: JsonObject): Call<JsonObject>
}
