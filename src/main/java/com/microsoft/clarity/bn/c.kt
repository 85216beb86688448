/*
 * Loads the customer's current application when the view first attaches, shows its name and keeps
 * its partner URL for the get-money click, which opens that URL in a browser. Both an empty body
 * and a network failure hand load back to the view, so the request can be repeated.
 */
package com.microsoft.clarity.bn

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.microsoft.clarity.cq.v
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.CabinetApi

/** Loads the declined application, and opens the partner's offer in the browser. */
class c : MvpPresenter<LoanDeclinedWithUrlView>(), KoinComponent {

    /**
     * Stays null until a response arrives, or when partnerUrl is null; the click does nothing
     * then.
     */
    private var url: String? = null

    override fun onFirstViewAttach() = load()

    private fun load() {
        get<CabinetApi>().application().enqueue(object : Callback<v> {
            override fun onResponse(call: Call<v>, response: Response<v>) {
                val application = response.body() ?: return viewState.P3 { load() }
                url = application.partnerUrl
                viewState.J1(application.name.orEmpty())
            }

            override fun onFailure(call: Call<v>, t: Throwable) = viewState.A2 { load() }
        })
    }

    fun onGetMoneyClick() {
        val url = url ?: return
        // The flag lets a non-Activity context, such as an application context from Koin, start
        // the browser.
        get<Context>().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
