package com.microsoft.clarity.vr

import android.net.Uri
import com.google.gson.JsonObject
import com.microsoft.clarity.cq.z
import com.microsoft.clarity.fq.r
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.network.PaymentApi
import robot.zaimer.ru.network.Session

/**
 * Pays [amount] of the loan [loanId] by card: asks the server for the provider's page, opens it with
 * the session's cookie, and ends when the page reaches its return URL.
 */
class g(private val loanId: Long, private val amount: Double, val q: r) : com.microsoft.clarity.vh.a<PaymentWebView>(), KoinComponent {

    private val api: PaymentApi = get()
    private val router = get<com.microsoft.clarity.ao.a>().router

    override fun onFirstViewAttach() = start()

    private fun start() {
        viewState.M2(true)
        val body = JsonObject().apply { addProperty("loanId", loanId); addProperty("amount", amount); addProperty("type", q.name) }
        api.card(body).enqueue(object : Callback<RedirectUrlDTO> {
            override fun onResponse(call: Call<RedirectUrlDTO>, response: Response<RedirectUrlDTO>) {
                viewState.M2(false)
                val redirect = response.body() ?: return viewState.P3 { start() }
                get<Session>().token?.let { viewState.F(redirect.startUrl, it) }
                viewState.n2(redirect)
            }

            override fun onFailure(call: Call<RedirectUrlDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.u(R.string.payment_web_error)
            }
        })
    }

    /** The page came back with status=success, or else the payment failed. */
    override fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String) {
        if (Uri.parse(url).getQueryParameter("status") == "success") x(z.SUCCESS) else viewState.d1()
    }

    /**
     * Ends the payment with [result] and goes back to the cabinet, where the loan reloads: over it the
     * older payment screens open this page, in its loans tab the others.
     */
    fun x(result: z) {
        viewState.g1(q, result)
        backToCabinet()
    }

    fun exit() = router.exit()
}

/**
 * Back to the cabinet from a payment page: on the main router, over which the older payment screens open
 * these pages, and on the loans tab's, in which the others do.
 */
fun KoinComponent.backToCabinet() {
    get<ru.terrakok.cicerone.Router>().backTo(null)
    get<com.microsoft.clarity.ao.a>().router.backTo(null)
}
