package robot.zaimer.ru.network

import com.google.gson.annotations.SerializedName
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's photo ID, smart photo, verification and limit-upgrade calls. */
interface PhotoApi {
    /** The photos the customer must send in [mode], each with its status on the server. */
    @GET("api/photo/types")
    fun types(@Query("mode") mode: String): Call<List<PhotoStatusDTO>>

    /** One photo of [type]; the body is the image file. */
    @POST("api/photo/upload/{type}")
    fun upload(@Path("type") type: String, @Query("extension") extension: String, @Body image: RequestBody): Call<ResponseBody>

    /** How to take the photo of [type] in the flow [mode]. */
    @GET("api/photo/instruction/{type}")
    fun instruction(@Path("type") type: String, @Query("mode") mode: String): Call<PhotoInstructionDTO>

    /** The application under verification: the customer's name. */
    @GET("api/verification")
    fun verification(): Call<VerificationDTO>

    /** The passport photo for the smart service to read. */
    @POST("api/smart/photo")
    fun smartPhoto(@Body image: RequestBody): Call<ResponseBody>

    /** The passport as the smart service read it. */
    @GET("api/smart/passport")
    fun smartPassport(): Call<com.microsoft.clarity.ds.b>

    /** The customer confirms the passport read. */
    @POST("api/smart/confirm")
    fun smartConfirm(): Call<ResponseBody>

    /** The customer takes the passport photo again. */
    @POST("api/smart/retake")
    fun smartRetake(): Call<ResponseBody>

    /** Where the limit upgrade's photo stands: open, in_process, accepted, rejected. */
    @GET("api/limit/photo")
    fun limitPhotoStatus(): Call<LimitPhotoDTO>

    /** The photo that raises the limit. */
    @POST("api/limit/photo")
    fun limitPhoto(@Body image: RequestBody): Call<ResponseBody>

    /** The customer gives up the limit upgrade. */
    @POST("api/limit/photo/cancel")
    fun limitPhotoCancel(): Call<ResponseBody>

    /** One analytics event. */
    @POST("api/analytics")
    fun analytic(@Body event: Map<String, String>): Call<ResponseBody>
}

/** A photo the server asks for, and where it stands: none, uploaded, moderation, accepted, rejected. */
class PhotoStatusDTO(
    @SerializedName("name") val name: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("mask") val mask: Int = 0,
    @SerializedName("facing") val facing: String = "BACK",
    @SerializedName("status") val status: String = "none",
    @SerializedName("message") val message: String? = null,
)

/** How to take one photo: title, header, body and a picture at [url] (none: the app's own). */
class PhotoInstructionDTO(
    @SerializedName("title") val title: String?,
    @SerializedName("header") val header: String?,
    @SerializedName("body") val body: String?,
    @SerializedName("url") val url: String? = null,
)

/** The application under verification. */
class VerificationDTO(@SerializedName("name") val name: String)

/** The limit upgrade's photo: its [status] and, when rejected, why. */
class LimitPhotoDTO(@SerializedName("status") val status: String, @SerializedName("message") val message: String? = null)
