/*
 * Fetches the customer's loan limit through CabinetApi when the first view attaches and passes its
 * name, type and date to the view. Each error path offers a retry that runs the whole load again.
 */
package com.microsoft.clarity.`in`

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.LoanLimit

/** Loads the limit the customer has reached. */
class LoanLimitExceededPresenter : MvpPresenter<LoanLimitExceededView>(), KoinComponent {

    override fun onFirstViewAttach() = load()

    private fun load() {
        get<CabinetApi>().limit().enqueue(object : Callback<LoanLimit> {
            override fun onResponse(call: Call<LoanLimit>, response: Response<LoanLimit>) {
                val limit = response.body()
                // A null body and a null type both end here in P3, while a failed call goes to A2.
                val type = limit?.type ?: return viewState.P3 { load() }
                viewState.V1(limit.name.orEmpty(), type, limit.date)
            }

            override fun onFailure(call: Call<LoanLimit>, t: Throwable) = viewState.A2 { load() }
        })
    }
}
