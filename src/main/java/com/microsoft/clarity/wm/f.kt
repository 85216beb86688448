package com.microsoft.clarity.wm

import android.content.Context
import com.microsoft.clarity.cq.g
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import com.microsoft.clarity.ao.LoansTab
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.PaymentApi
import com.google.gson.JsonObject

/**
 * The issued loan: loads it, keeps the amount the customer chose to pay within the least payment
 * and the debt, and opens the loan's details, payment and prolongation.
 */
class f : MvpPresenter<ActiveLoanView>(), KoinComponent {

    private val api: CabinetApi = get()
    private val router = get<com.microsoft.clarity.ao.a>().router

    var loan: g? = null
        private set

    /** The amount to pay. */
    var amount = 0.0
        private set

    override fun onFirstViewAttach() = load()

    /** Loads the loan; also after a payment or prolongation has ended. */
    fun load() {
        viewState.M2(true)
        api.activeLoan().enqueue(object : Callback<g> {
            override fun onResponse(call: Call<g>, response: Response<g>) {
                viewState.M2(false)
                // No issued loan any more: the payment repaid it, and the loans tab opens the new step
                if (response.code() == 404) return LoansTab.reload(failed = { viewState.A2 { load() } }, noScreen = { viewState.P3 { load() } }, afterPayment = true)
                val loan = response.body() ?: return viewState.P3 { load() }
                this@f.loan = loan
                viewState.v3(loan)
                val context = get<Context>()
                viewState.y(
                    loan.c > 0,
                    context.getString(R.string.loans_overdue_notice_title),
                    context.getString(R.string.loans_overdue_notice_message),
                    q.WARN,
                )
                select(loan.f_3)
            }

            override fun onFailure(call: Call<g>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    /** The customer chose [amount] on the slider or in the exact-amount sheet. */
    fun select(amount: Double) {
        val loan = loan ?: return
        this.amount = amount
        viewState.f0(amount)
        when {
            amount < loan.minAmount -> viewState.i3(loan.minAmount)
            amount > loan.maxAmount -> viewState.Y3(loan.maxAmount)
            else -> viewState.V()
        }
        viewState.V0(amount >= loan.minAmount && amount <= loan.maxAmount)
    }

    fun onDetailsClick() {
        loan?.let { router.navigateTo(Screens.LoanDetails(it.a)) }
    }

    fun onEditClick() {
        loan?.let { viewState.Z1(amount, it.minAmount, it.maxAmount) }
    }

    /** Pays the chosen amount: the payments area's payment screen opens here. */
    fun onPayClick() {
        val loan = loan ?: return
        if (amount < loan.minAmount || amount > loan.maxAmount) return
        Screens.payment?.invoke(loan.a, amount)?.let { router.navigateTo(it) }
    }

    /** Prolongs the loan, first asking whether to give up the discount when the backend says so. */
    fun onProlongationClick() {
        val loan = loan ?: return
        val prolongation = loan.k ?: return
        // A paid prolongation is activated on the backend's page
        if (prolongation.status == com.microsoft.clarity.fq.d2.WAITING_FOR_ACTIVATE ||
            prolongation.status == com.microsoft.clarity.fq.d2.WAITING_FOR_ACTIVATE_WITHOUT_REDIRECT
        ) return router.navigateTo(Screens.ProlongationActivation(loan.a))
        if (prolongation.needAskToCancelDiscountOnProlong) viewState.p1(prolongation.discount)
        else onCancelDiscount(true)
    }

    /** The customer answered whether to give up the discount; the prolongation screen opens on yes. */
    fun onCancelDiscount(agreed: Boolean) {
        val loan = loan ?: return
        if (!agreed) return
        val open = { Screens.prolongation?.invoke(loan.a)?.let { router.navigateTo(it) } }
        // A discount the customer agreed to give up is given up on the backend first
        if (loan.k?.needAskToCancelDiscountOnProlong != true) return open().let { }
        get<PaymentApi>().cancelDiscount(JsonObject().apply { addProperty("loanId", loan.a) }).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) =
                if (response.isSuccessful) open().let { } else viewState.P3(null)

            override fun onFailure(call: Call<JsonObject>, t: Throwable) = viewState.A2(null)
        })
    }
}
