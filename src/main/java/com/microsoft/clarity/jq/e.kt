/*
 * A presenter that fetches one FAQ category through GuestApi and passes the list to the view, with
 * the progress on while the call runs. A null body and a failed call both end in V3.
 */
package com.microsoft.clarity.jq

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.dto.FaqDTO
import robot.zaimer.ru.network.GuestApi

/** Loads the questions of one FAQ category from the backend. */
class e : MvpPresenter<g>(), KoinComponent {

    private val api: GuestApi = get()

    /** Loads the category of backend type [type]. */
    fun r(type: Int) {
        viewState.M2(true)
        api.faq(type).enqueue(object : Callback<List<FaqDTO>> {
            override fun onResponse(call: Call<List<FaqDTO>>, response: Response<List<FaqDTO>>) {
                // Progress goes off before either outcome reaches the view.
                viewState.M2(false)
                val items = response.body() ?: return viewState.V3()
                viewState.J0(items, false)
            }

            override fun onFailure(call: Call<List<FaqDTO>>, t: Throwable) {
                viewState.M2(false)
                viewState.V3()
            }
        })
    }
}
