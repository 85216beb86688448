/*
 * Loads the schedule of amount once, on first attach: M2 gets true before the request and false
 * after either outcome, a failure hands load to A2 as its retry, and success passes the list to o.
 */
package com.microsoft.clarity.mn

import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then

/** Presenter of the payment schedule sheet: the open installment's schedule for [amount]. */
class g0(private val amount: Int) : MvpPresenter<h0>(), KoinComponent {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load()
    }

    private fun load() {
        viewState.M2(true)
        get<NewLoanApi>().schedule(amount).then(get<Gson>(), { viewState.M2(false); viewState.A2 { load() } }) {
            viewState.M2(false)
            viewState.o(it)
        }
    }
}
