/*
 * Fetches the passport data from PhotoApi.smartPassport once the view first attaches and hands it
 * to h0. M2 is called with true before the request and with false on every answer. An empty body
 * goes to P3 and a failure to A2, each with a lambda that repeats the load.
 */
package com.microsoft.clarity.hs

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.PhotoApi

/** Shows the passport read from the customer's photo, to be confirmed or changed. */
class c : MvpPresenter<e>(), KoinComponent {
    private val api: PhotoApi = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.smartPassport().enqueue(object : Callback<com.microsoft.clarity.ds.b> {
            override fun onResponse(call: Call<com.microsoft.clarity.ds.b>, response: Response<com.microsoft.clarity.ds.b>) {
                viewState.M2(false)
                // The return inside the argument exits onResponse, so h0 is never called with
                // null.
                viewState.h0(response.body() ?: return viewState.P3 { load() })
            }

            override fun onFailure(call: Call<com.microsoft.clarity.ds.b>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }
}
