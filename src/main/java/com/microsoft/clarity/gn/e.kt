/*
 * Fetches the customer's applications from CabinetApi once the view first attaches and hands the
 * list to J0. M2 is called with true before the request and with false on either answer. An empty
 * body and a network failure each give the view a lambda that repeats the whole request.
 */
package com.microsoft.clarity.gn

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.dto3.ApplicationsDTO
import robot.zaimer.ru.network.CabinetApi

/** Loads the customer's applications, the latest first. */
class e : MvpPresenter<LoansHistoryView>(), KoinComponent {

    override fun onFirstViewAttach() = r()

    fun r() {
        viewState.M2(true)
        get<CabinetApi>().applications().enqueue(object : Callback<List<ApplicationsDTO>> {
            override fun onResponse(call: Call<List<ApplicationsDTO>>, response: Response<List<ApplicationsDTO>>) {
                viewState.M2(false)
                // A call with no body, such as a non-2xx response, goes to P3 instead of J0.
                val applications = response.body() ?: return viewState.P3 { r() }
                viewState.J0(applications, false)
            }

            override fun onFailure(call: Call<List<ApplicationsDTO>>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { r() }
            }
        })
    }
}
