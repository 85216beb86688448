package robot.zaimer.ru.network

import com.google.gson.JsonObject
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's payments. */
interface PaymentApi {
    /** The provider's card page for paying {"loanId", "amount"}, with its return URLs. */
    @POST("api/payments/card")
    fun card(@Body body: JsonObject): Call<RedirectUrlDTO>
}
