/*
 * Fetches a loan's details when the view first attaches and shows them. M2(true) comes before the
 * request and M2(false) after either outcome, and both an empty body and a failure hand load back
 * for a retry.
 */
package com.microsoft.clarity.cn

import com.microsoft.clarity.cq.t
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.CabinetApi

/** Loads the details of the loan [loanId]; without an id there is nothing to show. */
open class d(private val loanId: Long?) : MvpPresenter<LoanDetailsView>(), KoinComponent {

    override fun onFirstViewAttach() = load()

    fun load() {
        // Without an id, no request is sent and P3 gets null instead of a retry action.
        val id = loanId ?: return viewState.P3(null)
        viewState.M2(true)
        get<CabinetApi>().details(id).enqueue(object : Callback<t> {
            override fun onResponse(call: Call<t>, response: Response<t>) {
                viewState.M2(false)
                response.body()?.let { viewState.M3(it) } ?: viewState.P3 { load() }
            }

            override fun onFailure(call: Call<t>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }
}
