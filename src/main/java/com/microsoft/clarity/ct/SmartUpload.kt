/*
 * Reads the whole photo from its content URI into memory and posts the bytes as an octet-stream
 * body. Exactly one of done and failed is called for each send.
 */
package com.microsoft.clarity.ct

import android.content.Context
import finance.robo.android.photoid.entity.PhotoDTO
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.PhotoApi

/** Sends the passport photo to the smart service, then hands over to [done] or [failed]. */
class SmartUpload(private val context: Context, private val api: PhotoApi) {
    fun send(photo: PhotoDTO, done: () -> Unit, failed: (Throwable) -> Unit) {
        val bytes = try {
            // If the resolver returns no stream, an empty body is sent rather than an error.
            context.contentResolver.openInputStream(photo.uri)?.use { it.readBytes() } ?: ByteArray(0)
        } catch (e: java.io.IOException) {
            // A read error reaches failed, and no request is made.
            return failed(e)
        }
        api.smartPhoto(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).enqueue(object : Callback<ResponseBody> {
            // A non-2xx answer is wrapped in an HttpException, so failed gets a Throwable for
            // every error.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) =
                if (response.isSuccessful) done() else failed(retrofit2.HttpException(response))

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) = failed(t)
        })
    }
}
