/*
 * Reapplying is two calls in order: the cabinet's reapply, then the milestone, whose step LoansTab
 * opens. The loader stays on from the first call until a call settles. Every failure path turns it
 * off and offers a retry of the whole onReapplyClick, so a retry after a milestone failure
 * reapplies again.
 */
package com.microsoft.clarity.fn

import com.google.gson.JsonObject
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api
import robot.zaimer.ru.network.CabinetApi

/** Applies again after the cabinet's error, then shows the customer's new step in the loans tab. */
class d : MvpPresenter<CabinetErrorView>(), KoinComponent {

    fun onReapplyClick() {
        viewState.M2(true)
        get<CabinetApi>().reapply().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (!response.isSuccessful) {
                    viewState.M2(false)
                    // An unsuccessful reapply response offers P3's retry, while a network failure
                    // in onFailure offers A2's, and neither asks for the milestone.
                    return viewState.P3 { onReapplyClick() }
                }
                get<Api>().milestone().enqueue(object : Callback<Milestone> {
                    override fun onResponse(call: Call<Milestone>, response: Response<Milestone>) {
                        viewState.M2(false)
                        // A response without a body is handled like an error response.
                        val milestone = response.body() ?: return viewState.P3 { onReapplyClick() }
                        com.microsoft.clarity.ao.LoansTab.open(milestone, afterPayment = false,
                            failed = { viewState.A2 { onReapplyClick() } }, noScreen = { viewState.P3 { onReapplyClick() } })
                    }

                    override fun onFailure(call: Call<Milestone>, t: Throwable) = failed()
                })
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = failed()
        })
    }

    private fun failed() {
        viewState.M2(false)
        viewState.A2 { onReapplyClick() }
    }
}
