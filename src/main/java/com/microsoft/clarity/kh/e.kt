package com.microsoft.clarity.kh

import robot.zaimer.ru.network.PushApi
import java.io.IOException

/** Calls the URLs a push carries (delivery receipts, push actions) on the backend. */
class e(private val api: PushApi) {

    /** Calls [url]; throws when the backend cannot be reached or does not accept the call. */
    fun b(url: String) {
        val response = api.callback(url).execute()
        if (!response.isSuccessful) {
            throw IOException("push callback answered ${response.code()}")
        }
    }
}
