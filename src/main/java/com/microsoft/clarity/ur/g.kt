/*
 * Loads the loan's invoice when the view first attaches, with the progress shown during the call.
 * It shows the amount and the recipient taken from the invoice's requisites. An empty body or a
 * failed call offers a retry, and the retry runs the same load again.
 */
package com.microsoft.clarity.ur

import android.content.Context
import android.content.Intent
import android.net.Uri
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentInvoiceDTO
import robot.zaimer.ru.network.PaymentApi

/**
 * Paying the loan [loanId] in Sberbank Online: loads the debt and the payee from the loan's bank
 * requisites; Continue opens Sberbank Online in the browser.
 */
class g(private val loanId: Long) : MvpPresenter<SberbankOnlineView>(), KoinComponent {

    private val api: PaymentApi = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.invoice(loanId).enqueue(object : Callback<PaymentInvoiceDTO> {
            override fun onResponse(call: Call<PaymentInvoiceDTO>, response: Response<PaymentInvoiceDTO>) {
                viewState.M2(false)
                // With no body, the handler shows a retry and stops here.
                val invoice = response.body() ?: return viewState.P3 { load() }
                val values = invoice.requisites.values
                // A requisite named recipient that is missing leaves the name empty.
                val name = values.firstOrNull { it.name == "recipient" }?.value.orEmpty()
                // The amount comes as text: a missing or unparseable value shows 0.0.
                val amount = values.firstOrNull { it.name == "amount" }?.value?.toDoubleOrNull() ?: 0.0
                viewState.P(amount, name)
            }

            override fun onFailure(call: Call<PaymentInvoiceDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    fun onContinueClick() {
        val context = get<Context>()
        // The new-task flag lets the activity start from a context that is not an activity.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.payment_methods_sberbank_online_link)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
