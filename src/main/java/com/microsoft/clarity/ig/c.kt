package com.microsoft.clarity.ig

import com.microsoft.clarity.kg.d
import finance.robo.android.photoid.entity.PhotoDTO
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.HttpException
import robot.zaimer.ru.network.PhotoApi

/** The photos taken on this device, one per photo type with its upload state, and their upload. */
class c(private val api: PhotoApi) {

    private val photos = ConcurrentHashMap<String, PhotoDTO>()

    /** Keeps [photo] as the one of its type. */
    fun c(photo: PhotoDTO) {
        photos[photo.type.name] = photo
    }

    /** Forgets the photo of [photo]'s type. */
    fun e(photo: PhotoDTO) {
        photos.remove(photo.type.name)
    }

    /** The photos kept, in the order they were taken. */
    fun all(): List<PhotoDTO> = photos.values.toList()

    /** The photo kept for [type], if any. */
    fun a(type: String): PhotoDTO? = photos[type]

    /** Sends one photo; throws HttpException when the server refuses it, IOException when unreachable. */
    fun l(payload: d) {
        val response = api.upload(payload.a, payload.b, RequestBody.create(MediaType.parse("application/octet-stream"), payload.c)).execute()
        if (!response.isSuccessful) throw HttpException(response)
    }
}
