/*
 * Fetches the customer record on first attach and hands the view the name. No body, no name or a
 * failed call hands the view a block that fetches again.
 */
package com.microsoft.clarity.an

import com.google.gson.JsonObject
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.CabinetApi

/** Greets the declined customer by name. */
class LoanDeclinedWithoutUrlPresenter : MvpPresenter<LoanDeclinedWithoutUrlView>(), KoinComponent {

    override fun onFirstViewAttach() = load()

    private fun load() {
        get<CabinetApi>().customer().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // A body without a name field takes the same path as no body: the elvis calls P3
                // and returns from onResponse.
                val name = response.body()?.get("name")?.asString ?: return viewState.P3 { load() }
                viewState.B1(name)
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = viewState.A2 { load() }
        })
    }
}
