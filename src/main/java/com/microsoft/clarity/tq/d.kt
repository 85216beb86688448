/*
 * Loads the installment details once, on first attach, with the loader shown during the call. The
 * response body goes to L0. A missing body offers a retry through P3, and a transport failure
 * offers one through A2; both retries call load again.
 */
package com.microsoft.clarity.tq

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.InstallmentApi

/** Loads the installment's details for their screen. */
class d : MvpPresenter<f>(), KoinComponent {

    private val api: InstallmentApi = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.details().enqueue(object : Callback<com.microsoft.clarity.cq.f> {
            override fun onResponse(call: Call<com.microsoft.clarity.cq.f>, response: Response<com.microsoft.clarity.cq.f>) {
                viewState.M2(false)
                // A null body, such as from a non-2xx response, returns early with the retry
                // instead of showing details.
                viewState.L0(response.body() ?: return viewState.P3 { load() })
            }

            override fun onFailure(call: Call<com.microsoft.clarity.cq.f>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }
}
