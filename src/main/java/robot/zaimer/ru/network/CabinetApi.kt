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

    /** Applies again after the cabinet's error. */
    @POST("api/cabinet/reapply")
    fun reapply(): Call<JsonObject>
}

/** A limit of new loans reached, with the date a loan is available again when known. */
class LoanLimit(val name: String?, val type: com.microsoft.clarity.fq.x0?, val date: java.util.Date?)

/** The cabinet's notification; both fields are null when there is none. */
class CabinetNotification(val type: String?, val amount: Double?)
