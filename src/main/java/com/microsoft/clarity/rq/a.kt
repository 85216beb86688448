package com.microsoft.clarity.rq

import android.content.Context
import com.google.gson.JsonObject
import com.microsoft.clarity.cq.e
import com.microsoft.clarity.cq.q
import com.microsoft.clarity.sq.a as PaymentType
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.InstallmentApi

/**
 * The issued installment: loads it and the payment of the chosen type (the scheduled one first),
 * keeps the prepayment's amount and whether the balance pays first, and pays: from the balance
 * through the backend, and what the balance does not cover on the card page.
 */
class a : MvpPresenter<j>(), KoinComponent {

    private val api: InstallmentApi = get()
    private val router = get<com.microsoft.clarity.ao.a>().router

    var installment: e? = null
        private set
    var type = PaymentType.SCHEDULED
        private set
    var payment: q? = null
        private set
    var useBalance = false
        private set

    override fun onFirstViewAttach() = load()

    /** Loads the installment and its payment; also after a payment has ended. */
    fun load() {
        viewState.M2(true)
        api.installment().enqueue(callback({ load() }) { installment ->
            this.installment = installment
            viewState.X3(installment)
            val context = get<Context>()
            viewState.y(
                installment.e > 0,
                context.getString(R.string.installment_overdue_notice_title),
                context.getString(R.string.installment_overdue_notice_message),
                com.microsoft.clarity.wm.q.WARN,
            )
            loadPayment(type)
        })
    }

    /**
     * The customer picked the payment [type] in the list; the list's own first pick, before any
     * payment is shown, is not the customer's.
     */
    fun onTypeSelected(type: PaymentType) {
        if (payment == null || type == this.type) return
        loadPayment(type)
    }

    private fun loadPayment(type: PaymentType) {
        viewState.M2(true)
        api.payment(type.name).enqueue(callback({ loadPayment(type) }) { payment ->
            this.type = type
            this.payment = payment
            if (type == PaymentType.PREPAYMENT) fullPrepayment = payment.amount
            show()
        })
    }

    private fun show() {
        val payment = payment ?: return
        if (type == PaymentType.PREPAYMENT) viewState.I1(payment, useBalance) else viewState.k0(payment, useBalance)
    }

    /** The prepayment's amount, chosen in the exact-amount sheet, within the least amount and the full one. */
    fun onAmount(amount: Double) {
        val payment = payment ?: return
        if (type != PaymentType.PREPAYMENT) return
        this.payment = payment.copy(amount = amount.coerceIn(payment.minAmount, fullPrepayment ?: payment.amount))
        show()
    }

    private var fullPrepayment: Double? = null

    /** Whether the balance pays first. */
    fun onUseBalance(use: Boolean) {
        useBalance = use
    }

    fun onScheduleClick() {
        installment?.let { viewState.x2(it.d) }
    }

    fun onDetailsClick() {
        router.navigateTo(Screens.InstallmentDetails)
    }

    /** Pays the chosen payment: the balance first when asked for, the rest on the card page. */
    fun onPayClick() {
        val installment = installment ?: return
        val payment = payment ?: return
        if (payment.amount <= 0) return
        if (!useBalance || payment.balance <= 0) return payByCard(installment.a, payment.amount)
        viewState.M2(true)
        val body = JsonObject().apply { addProperty("type", type.name); addProperty("amount", payment.amount) }
        api.payFromBalance(body).enqueue(callback({ onPayClick() }) { answer ->
            val rest = answer.get("rest")?.asDouble ?: 0.0
            if (rest > 0) payByCard(installment.a, rest) else load()
        })
    }

    private fun payByCard(id: Long, amount: Double) {
        Screens.payment?.invoke(id, amount)?.let { router.navigateTo(it) }
    }

    private fun <T> callback(retry: () -> Unit, done: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            viewState.M2(false)
            val body = response.body() ?: return viewState.P3(retry)
            done(body)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            viewState.M2(false)
            viewState.A2(retry)
        }
    }
}
