package robot.zaimer.ru.network

import com.microsoft.clarity.companyinfo.CompanyInfo
import com.microsoft.clarity.yq.a
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import robot.zaimer.ru.dto.FaqDTO

/** The backend's calls of the guest screens and info pages. */
interface GuestApi {
    @GET("api/calculator")
    fun calculatorSettings(): Call<CalculatorSettings>

    @GET("api/company-info")
    fun companyInfo(): Call<CompanyInfo>

    /** The questions of one FAQ category. */
    @GET("api/faq")
    fun faq(@Query("type") type: Int): Call<List<FaqDTO>>

    /** The customer's referral code, made on the first call and the same afterwards. */
    @GET("api/referral/code")
    fun referralCode(): Call<ReferralCode>

    /** The friends who came by the customer's referral code. */
    @GET("api/referral/friends")
    fun invitedFriends(): Call<List<a>>

    /** What the chat knows of the client, for the support staff. */
    @POST("api/chat/client-info")
    suspend fun chatClientInfo(@Body info: RequestBody): retrofit2.Response<Unit>
}

/**
 * The calculator's terms: amounts from [minAmount] to [maxAmount] in steps of [amountStep], terms in
 * days, [percentPerDay] of the amount for each day, [discount] percent off the overpayment.
 */
data class CalculatorSettings(
    val percentPerDay: Float,
    val minAmount: Int,
    val maxAmount: Int,
    val amountStep: Int,
    val defaultAmount: Int,
    val minTerm: Int,
    val maxTerm: Int,
    val termStep: Int,
    val discount: Int,
    val contestActive: Boolean,
)

data class ReferralCode(val code: String)
