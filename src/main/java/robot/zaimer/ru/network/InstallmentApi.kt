package robot.zaimer.ru.network

import com.google.gson.JsonObject
import com.microsoft.clarity.cq.e
import com.microsoft.clarity.cq.f
import com.microsoft.clarity.cq.q
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's issued installment: its state and schedule, its payments and its details. */
interface InstallmentApi {
    @GET("api/installment")
    fun installment(): Call<e>

    /** What a payment of [type] (PREPAYMENT or SCHEDULED) is: its amount, date, least amount and the balance. */
    @GET("api/installment/payment")
    fun payment(@Query("type") type: String): Call<q>

    /** Pays {"type", "amount"} from the balance; answers {"paid", "rest"}, the rest being left to pay by card. */
    @POST("api/installment/pay")
    fun payFromBalance(@Body body: JsonObject): Call<JsonObject>

    @GET("api/installment/details")
    fun details(): Call<f>
}
