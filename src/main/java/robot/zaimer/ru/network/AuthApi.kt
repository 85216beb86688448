package robot.zaimer.ru.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The backend's login, logout and PIN code calls. */
interface AuthApi {
    /** Sends a login code to the phone: {"phone"}. */
    @POST("api/auth/login")
    fun login(@Body body: Map<String, String>): Call<LoginCodeDTO>

    /** Checks the code (and the birth date where asked): {"phone", "code", "birth_date"}. */
    @POST("api/auth/login/confirm")
    fun confirm(@Body body: Map<String, String?>): Call<TokenDTO>

    /** Sends a password recovery code: {"phone", "last_name"}. */
    @POST("api/password/recovery")
    fun recovery(@Body body: Map<String, String>): Call<LoginCodeDTO>

    /** Checks the recovery code: {"phone", "code"}. */
    @POST("api/password/recovery/check")
    fun recoveryCheck(@Body body: Map<String, String>): Call<JsonObject>

    /** Sets the new password and logs in: {"phone", "code", "password"}. */
    @POST("api/password/recovery/new")
    fun recoveryNew(@Body body: Map<String, String>): Call<TokenDTO>

    /** Changes the password: {"password", "new_password"}. */
    @POST("api/password/change")
    fun changePassword(@Body body: Map<String, String>): Call<JsonObject>

    /** The ESIA login page and its return URL. */
    @GET("api/auth/esia")
    fun esia(): Call<RedirectUrlDTO>

    /** The code of ESIA's return gives a session: {"code"}. */
    @POST("api/auth/esia/login")
    fun esiaLogin(@Body body: Map<String, String>): Call<TokenDTO>

    /** Ends the session on the server. */
    @POST("api/auth/logout")
    fun logout(): Call<JsonObject>

    /** Sets the session's PIN code: {"pin_code"}. */
    @POST("api/pin")
    fun setPin(@Body body: Map<String, String>): Call<JsonObject>

    /** Checks the PIN code: {"pin_code"}; 423 when too many tries blocked it. */
    @POST("api/pin/check")
    fun checkPin(@Body body: Map<String, String>): Call<JsonObject>
}

/** The login code was sent; [step] names what else the login asks for, [timeout] the seconds before a resend. */
class LoginCodeDTO(val step: String?, val timeout: Long?)

class TokenDTO(val token: String)

/**
 * Runs the call: [ok] with the body of a success, [error] with the status and the server's field
 * errors (field key to messages), [failure] when the server could not be reached.
 */
fun <T> Call<T>.send(ok: (T?) -> Unit, error: (Int, Map<String, List<String>>) -> Unit, failure: () -> Unit) =
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) return ok(response.body())
            val details = try {
                Gson().fromJson<Map<String, List<String>>>(response.errorBody()?.string(), object : TypeToken<Map<String, List<String>>>() {}.type)
            } catch (e: Exception) {
                null
            }
            error(response.code(), details.orEmpty())
        }

        override fun onFailure(call: Call<T>, t: Throwable) = failure()
    })

/** The first message of the field errors, if any. */
fun Map<String, List<String>>.firstMessage(): String? = values.firstOrNull { it.isNotEmpty() }?.first()
