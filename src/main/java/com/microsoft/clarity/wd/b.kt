package com.microsoft.clarity.wd

import android.os.Bundle
import robot.zaimer.ru.network.PhotoApi

/** The app's analytics: each event goes to the lender's server, with its parameters. */
class b(private val api: PhotoApi) {
    /** Sends the event [name]; blocks, so it runs in a background job. */
    fun a(name: String, parameters: Bundle) {
        val event = parameters.keySet().associateWith { parameters.getString(it) ?: "" } + ("analyticName" to name)
        val response = api.analytic(event).execute()
        if (!response.isSuccessful) throw retrofit2.HttpException(response)
    }
}
