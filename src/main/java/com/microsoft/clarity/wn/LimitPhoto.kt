/*
 * Uploads the limit-upgrade photo and reports the outcome through two callbacks. The picked
 * image's bytes are read through the content resolver and posted through PhotoApi as an octet
 * stream. done runs on a successful HTTP answer. failed gets the server's own message when the
 * error body parses, else a generic or network error text.
 */
package com.microsoft.clarity.wn

import android.content.Context
import com.google.gson.Gson
import finance.robo.android.photoid.entity.PhotoDTO
import finance.robo.android.photoid.entity.PhotoTypeDTO
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.network.PhotoApi

/** Sends the photo that raises the limit; hands the server's refusal text to [failed]. */
class LimitPhoto(private val context: Context, private val api: PhotoApi, private val gson: Gson) {
    fun send(photo: PhotoDTO, done: () -> Unit, failed: (String) -> Unit) {
        // A stream the resolver cannot open gives an empty body rather than a failure; only an
        // IOException while reading ends early with the generic error.
        val bytes = try {
            context.contentResolver.openInputStream(photo.uri)?.use { it.readBytes() } ?: ByteArray(0)
        } catch (e: java.io.IOException) {
            return failed(context.getString(R.string.unknown_error_text))
        }
        api.limitPhoto(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) return done()
                // A missing or unparsable error body, or a null message in it, ends in the generic
                // error text instead of throwing.
                val message = runCatching {
                    gson.fromJson(response.errorBody()?.string(), com.microsoft.clarity.kg.b::class.java).a()
                }.getOrNull()
                failed(message ?: context.getString(R.string.unknown_error_text))
            }

            // No answer at all is told as a network error, apart from a refusal the server did
            // send.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) = failed(context.getString(R.string.network_error_text))
        })
    }

    companion object {
        /** The photo asked for: the customer with the passport open at the photo page. */
        val TYPE = PhotoTypeDTO("limit_selfie", "Селфи с паспортом")
    }
}
