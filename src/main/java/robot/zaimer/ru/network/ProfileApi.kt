package robot.zaimer.ru.network

import finance.robo.android.bankcards.dto.BankCardDTO
import finance.robo.android.rateapp.entity.FeedBackDTO
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import robot.zaimer.ru.dto.BalanceDTO

/** The backend's profile: the customer's name, balance, bank cards and the app's feedback. */
interface ProfileApi {
    @GET("api/profile")
    fun profile(): Call<com.microsoft.clarity.dq.d>

    @GET("api/profile/balance")
    fun balance(): Call<BalanceDTO>

    /** The customer's saved bank cards. */
    @GET("api/cards")
    fun cards(): Call<List<BankCardDTO>>

    /** The acquirer's page where a card is added, with the return URLs that end it. */
    @POST("api/cards/add")
    fun addCard(): Call<RedirectUrlDTO>

    /** The card chosen for the payout of the current application: {"id"}. */
    @POST("api/cards/select")
    fun selectCard(@Body body: Map<String, Long>): Call<BankCardDTO>

    /** The customer's review of the app. */
    @POST("api/feedback")
    fun feedback(@Body feedback: FeedBackDTO): Call<Unit>
}
