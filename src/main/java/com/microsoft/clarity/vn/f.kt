package com.microsoft.clarity.vn

import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then

/** Presenter of the promo code dialog: applies the code to the open application. */
class f : MvpPresenter<h>(), KoinComponent {

    /** Applies [code]; an empty code is refused at once. */
    fun a(code: String) {
        if (code.isBlank()) return viewState.x3(get<android.content.Context>().getString(R.string.promo_code_empty))
        viewState.M2(true)
        get<NewLoanApi>().applyPromoCode(mapOf("code" to code.trim())).then(get<Gson>(), { errors ->
            viewState.M2(false)
            when {
                errors == null -> viewState.A2 { a(code) }
                errors.isNotEmpty() -> viewState.x3(errors.values.flatten().first())
                else -> viewState.P3 { a(code) }
            }
        }) {
            viewState.M2(false)
            viewState.M0()
        }
    }
}
