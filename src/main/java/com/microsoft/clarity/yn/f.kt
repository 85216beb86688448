package com.microsoft.clarity.yn

import android.content.Context
import com.google.gson.JsonObject
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.network.PaymentApi

/** Gives up a loan's discount on the backend, as prolonging the loan asks. */
class f : MvpPresenter<CancelDiscountView>(), KoinComponent {

    private val api: PaymentApi = get()

    /** Gives up the discount of the loan [loanId]; the view finishes once the backend has done it. */
    fun onOperationDelete(loanId: Long) {
        viewState.setLoadingState(true)
        api.cancelDiscount(JsonObject().apply { addProperty("loanId", loanId) }).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                viewState.setLoadingState(false)
                if (response.isSuccessful) viewState.finish()
                else viewState.showMessage(get<Context>().getString(R.string.prolongation_cancel_discount_error))
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                viewState.setLoadingState(false)
                viewState.showRetryAction { onOperationDelete(loanId) }
            }
        })
    }
}
