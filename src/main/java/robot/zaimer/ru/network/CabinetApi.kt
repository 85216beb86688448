package robot.zaimer.ru.network

import com.google.gson.JsonObject
import com.microsoft.clarity.cq.g
import com.microsoft.clarity.cq.t
import com.microsoft.clarity.cq.v
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import robot.zaimer.ru.dto3.ApplicationsDTO
import robot.zaimer.ru.dto3.PaymentHistoryDTO

/** The backend's cabinet: the customer's loans, applications and their notifications. */
interface CabinetApi {
    /** A payment or prolongation being processed or just done ({"type", "amount"}), or {}. */
    @GET("api/cabinet/notification")
    fun notification(): Call<CabinetNotification>

    /** Marks the notification as seen. */
    @POST("api/cabinet/notification")
    fun notificationSeen(): Call<CabinetNotification>

    /** The customer's name. */
    @GET("api/cabinet/customer")
    fun customer(): Call<JsonObject>

    /** The issued loan: its debt, overdue days and the least and most one can pay. */
    @GET("api/cabinet/loan")
    fun activeLoan(): Call<g>

    /** The current application: amount, term, the customer's name, a partner's URL if declined. */
    @GET("api/cabinet/application")
    fun application(): Call<v>

    @GET("api/cabinet/applications")
    fun applications(): Call<List<ApplicationsDTO>>

    @GET("api/cabinet/loans/{id}/details")
    fun details(@Path("id") loanId: Long): Call<t>

    @GET("api/cabinet/loans/{id}/operations")
    fun operations(@Path("id") loanId: Long): Call<List<PaymentHistoryDTO>>

    /** The limit of new loans the customer has reached: {} when none. */
    @GET("api/cabinet/limit")
    fun limit(): Call<LoanLimit>

    /** A loan with its debt broken down, as the loan info shows it. */
    @GET("api/cabinet/loans/{id}")
    fun loan(@Path("id") loanId: Long): Call<robot.zaimer.ru.dto.LoanDTO>

    /** The credit-report service: its description, whether it is paid, and the reports made. */
    @GET("api/cabinet/credit-reports")
    fun creditReports(): Call<robot.zaimer.ru.dto.CreditReportServiceDTO>

    /** The provider's payment page of the credit-report service and the URL it returns to ({"url", "backUrl"}). */
    @GET("api/cabinet/credit-reports/payment")
    fun creditReportPayment(): Call<JsonObject>

    /** The customer's credit limit and rate, and the next steps of their gradation. */
    @GET("api/cabinet/credit-rate")
    fun creditRate(): Call<model.CreditRate>

    /** The income the customer gave last, to be brought up to date before a new loan. */
    @GET("api/cabinet/actualization")
    fun actualization(): Call<com.microsoft.clarity.cq.k>

    @POST("api/cabinet/actualization")
    fun actualize(@retrofit2.http.Body data: com.microsoft.clarity.cq.k): Call<JsonObject>

    /** The older loans list: a page of the ACTIVE or HISTORY loans (all when null). */
    @GET("api/cabinet/loans")
    fun loans(@retrofit2.http.Query("type") type: String?, @retrofit2.http.Query("page") page: Int,
              @retrofit2.http.Query("pageSize") pageSize: Int): Call<LoansPage>

    /** Applies again after the cabinet's error. */
    @POST("api/cabinet/reapply")
    fun reapply(): Call<JsonObject>
}

/** A limit of new loans reached, with the date a loan is available again when known. */
class LoanLimit(val name: String?, val type: com.microsoft.clarity.fq.x0?, val date: java.util.Date?)

/** The cabinet's notification, [id] telling each payment or prolongation apart; all fields are null when there is none. */
class CabinetNotification(val type: String?, val amount: Double?, val id: String?)

/** A page of loans; [declinedUntil] when the last application was declined: the day a new one can be made. */
class LoansPage(val items: List<robot.zaimer.ru.dto.LoanDTO>?, val hasMore: Boolean, val declinedUntil: java.util.Date?)
