package com.microsoft.clarity.mn

import calculation.CalculationData
import offer.ResendCountdown
import com.google.gson.Gson
import com.microsoft.clarity.cq.p
import com.microsoft.clarity.cq.r
import com.microsoft.clarity.cq.s
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/**
 * Presenter of the installment offer: loads it, recalculates it for a new amount, takes a promo
 * code and the agreements, shows the payment schedule and signs by SMS like the PDL offer.
 */
class i : MvpPresenter<z>(), KoinComponent {

    private val api = get<NewLoanApi>()
    private var offer: p? = null
    private var agreementsAccepted = false
    private val countdown = ResendCountdown { viewState.C(it) }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.t(false)
        viewState.C(-1)
        load(api.installmentOffer(), first = true)
    }

    private fun load(call: Call<p>, first: Boolean = false) {
        viewState.M2(true)
        call.then(get<Gson>(), { errors ->
            viewState.M2(false)
            when {
                errors == null -> viewState.A2 { load(call.clone(), first) }
                errors.isNotEmpty() -> viewState.c3(errors)
                else -> viewState.P3 { load(call.clone(), first) }
            }
        }) { loaded ->
            viewState.M2(false)
            offer = loaded
            if (first) {
                val percents = HashMap<Int, r>()
                loaded.installmentPercents.orEmpty().forEach { percents[it.amount] = r(it.rate, it.sum) }
                viewState.v(CalculationData(loaded.minAmount, loaded.maxAmount, loaded.amountStep, loaded.term, loaded.term, 1), percents)
                viewState.f(loaded.b.toInt(), loaded.term)
                viewState.K2()
            }
            viewState.l0(loaded)
            if (loaded.promoCode != null) viewState.j()
            viewState.m(loaded.issueMethod ?: s())
            updateSignButton()
        }
    }

    /** The calculator's new amount. */
    fun a(amount: Int) = load(api.recalculateInstallment(mapOf("amount" to amount)))

    /** The promo code dialog applied a code. */
    fun b() = load(api.installmentOffer(), first = true)

    /** The issue method was chosen on its screen. */
    fun c() = load(api.installmentOffer())

    /** The "accept all" box of the documents. */
    fun d(accepted: Boolean) {
        agreementsAccepted = accepted
        updateSignButton()
    }

    private fun updateSignButton() = viewState.t(agreementsAccepted && offer?.issueMethod?.let { it.a != null || it.b != null } == true)

    /** The issue method block was tapped: the methods screen opens. */
    fun e() = get<Router>().navigateTo(Screens.ChangeIssueMethod)

    /** Sign by SMS: the code is sent and the code screen opens. */
    fun f() = sendCode { get<Router>().navigateTo(Screens.SigningSms(offer?.b ?: 0f)) }

    /** Sends the code again. */
    fun g() = sendCode {}

    /** The payment schedule of the offer's amount. */
    fun h() = offer?.let { viewState.x1(it.b.toInt()) }

    private fun sendCode(sent: () -> Unit) {
        viewState.M2(true)
        api.sendSigningCode().then(get<Gson>(), { errors ->
            viewState.M2(false)
            if (errors == null) viewState.A2(null) else if (errors.isNotEmpty()) viewState.X0(errors.values.flatten().joinToString("\n")) else viewState.P3(null)
        }) {
            viewState.M2(false)
            viewState.G(SimpleDateFormat("HH:mm", Locale("ru")).format(Date(System.currentTimeMillis() + 60_000)))
            countdown.start(60)
            sent()
        }
    }

    override fun onDestroy() {
        countdown.stop()
        super.onDestroy()
    }
}
