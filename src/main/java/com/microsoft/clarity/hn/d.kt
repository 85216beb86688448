/*
 * Fetches the application from CabinetApi when the view first attaches, keeps it in a field and
 * passes it to the view; the details action uses the kept copy. An empty body or a failure hands
 * the view a retry lambda that repeats the request.
 */
package com.microsoft.clarity.hn

import com.microsoft.clarity.cq.v
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.CabinetApi

/** Loads the application in process and opens its details. */
class d : MvpPresenter<LoanInProcessView>(), KoinComponent {

    private val router = get<com.microsoft.clarity.ao.a>().router
    /**
     * Null until a response with a body arrives, so onDetailsClick does nothing before then.
     */
    private var application: v? = null

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        get<CabinetApi>().application().enqueue(object : Callback<v> {
            override fun onResponse(call: Call<v>, response: Response<v>) {
                viewState.M2(false)
                val application = response.body() ?: return viewState.P3 { load() }
                this@d.application = application
                // W1 is skipped when the application has no name.
                application.name?.let { viewState.W1(it) }
                viewState.B2(application)
            }

            override fun onFailure(call: Call<v>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    fun onDetailsClick() {
        application?.let { router.navigateTo(Screens.LoanInProcessDetails(it.a)) }
    }
}
