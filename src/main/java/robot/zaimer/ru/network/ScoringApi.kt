package robot.zaimer.ru.network

import com.google.gson.JsonObject
import robot.zaimer.ru.dto3.IdentificationMethodDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The backend's scoring, product choice, underwriting and identification calls. */
interface ScoringApi {
    /** The application's scoring: the customer's name and the seconds left. */
    @GET("api/scoring")
    fun scoring(): Call<ScoringStatusDTO>

    /** The device data is collected (or refused): the scoring may go on. */
    @POST("api/scoring/data")
    fun dataCollected(): Call<JsonObject>

    @GET("api/card-scoring")
    fun cardScoring(): Call<ScoringStatusDTO>

    /** Cancels the customer's additional loan whose scoring failed. */
    @POST("api/loans/additional/cancel")
    fun cancelAdditionalLoan(): Call<JsonObject>

    @GET("api/products")
    fun products(): Call<List<ProductDTO>>

    @POST("api/products/choice")
    fun chooseProduct(@Body choice: ProductChoiceDTO): Call<JsonObject>

    @GET("api/identification/methods")
    fun identificationMethods(): Call<List<IdentificationMethodDTO>>

    /** Chooses the identification method; for ESIA the answer holds the page to open. */
    @POST("api/identification/method")
    fun chooseIdentificationMethod(@Body choice: IdentificationChoiceDTO): Call<JsonObject>

    /** Sends the SMS code for identification by [SnilsDTO.snils]. */
    @POST("api/identification/snils")
    fun sendSnilsCode(@Body snils: SnilsDTO): Call<SnilsCodeSentDTO>

    @POST("api/identification/snils/confirm")
    fun confirmSnilsCode(@Body code: SnilsDTO): Call<JsonObject>

    /** The customer's underwriting: their name and its state. */
    @GET("api/underwriting")
    fun underwriting(): Call<ScoringStatusDTO>

    /** The customer has read that the underwriting was cancelled. */
    @POST("api/underwriting/confirm")
    fun confirmUnderwritingCancelled(): Call<JsonObject>
}

class ScoringStatusDTO(
    val name: String?, val seconds: Long, val finished: Boolean, val collectData: Boolean,
    /** The scoring of an additional loan has failed. */
    val additionalLoanDeclined: Boolean
)

class ProductDTO(val id: String, val title: String, val description: String, val isCard: Boolean, val amount: Int)

class ProductChoiceDTO(val id: String)

class IdentificationChoiceDTO(val type: Int)

class SnilsDTO(val snils: String, val code: String? = null)

class SnilsCodeSentDTO(val timeout: Int)
