package com.microsoft.clarity.nn

import calculation.CalculationData
import offer.ResendCountdown
import calculation.Percent
import com.google.gson.Gson
import com.microsoft.clarity.cq.s
import com.microsoft.clarity.ln.d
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
 * Presenter of the PDL credit offer: loads the offer, recalculates it for a new amount or term,
 * takes a promo code, the issue method and the agreements, and signs by SMS (sends the code, then
 * opens the code screen; the code can be sent again after a minute).
 */
class j : MvpPresenter<b>(), KoinComponent {

    private val api = get<NewLoanApi>()
    private var offer: d? = null
    private var agreementsAccepted = false
    private val countdown = ResendCountdown { viewState.C(it) }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.t(false)
        viewState.C(-1)
        load(api.offer(), first = true)
    }

    private fun load(call: Call<d>, first: Boolean = false) {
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
            show(loaded, first)
        }
    }

    private fun show(loaded: d, first: Boolean) {
        offer = loaded
        if (first) {
            val percents = HashMap<Pair<Int, Int>, Percent>()
            loaded.percents.orEmpty().forEach { percents[Pair(it.amount, it.term)] = Percent(it.rate, it.overpayment, loaded.discount) }
            val data = CalculationData(loaded.minAmount, loaded.maxAmount, loaded.amountStep, loaded.minTerm, loaded.maxTerm, loaded.termStep)
            viewState.H1(data, percents, loaded.minTerm == 31 && loaded.maxTerm == 31)
            viewState.f(loaded.b_3.toInt(), loaded.term)
        }
        viewState.w2(loaded)
        if (loaded.promoCode != null) viewState.j()
        viewState.m(loaded.issueMethod ?: s())
        loaded.recommendedTerm?.takeIf { it < loaded.term }?.let { viewState.s0(it) } ?: viewState.e0()
        updateSignButton()
    }

    /** The calculator's new choice. */
    fun a(amount: Int, term: Int) = load(api.recalculate(mapOf("amount" to amount, "term" to term)), first = false)

    /** The promo code dialog applied a code: the offer is priced anew. */
    fun b() = load(api.offer(), first = true)

    /** The issue method was chosen on its screen. */
    fun c() = load(api.offer())

    /** The "accept all" box of the documents. */
    fun d(accepted: Boolean) {
        agreementsAccepted = accepted
        updateSignButton()
    }

    private fun updateSignButton() = viewState.t(agreementsAccepted && offer?.issueMethod?.let { it.a != null || it.b != null } == true)

    /** The issue method block was tapped: the methods screen opens. */
    fun e() = get<Router>().navigateTo(Screens.ChangeIssueMethod)

    /** Sign by SMS: the code is sent and the code screen opens. */
    fun f() = sendCode { get<Router>().navigateTo(Screens.SigningSms(offer?.b_3 ?: 0f)) }

    /** Sends the code again. */
    fun g() = sendCode {}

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
