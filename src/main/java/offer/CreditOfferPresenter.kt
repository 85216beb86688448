/*
 * Drives the older offer screen from a loaded offer of type d, kept in offer and reloaded after
 * every change that can alter its price. Every load goes through load, which calls M2 around the
 * request, routes errors to A2, showError or P3, and hands a result to show. Signing needs a
 * loaded offer, agreementsAccepted set by the view and a card or wallet method; a sent code starts
 * a sixty-second countdown that onDestroy stops.
 */
package offer

import calculation.CalculationData
import calculation.Percent
import com.google.gson.Gson
import com.microsoft.clarity.ln.d
import issuemethod.CreditOfferDetails
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/**
 * Presenter of the older credit offer: loads the offer, recalculates it for the calculator's
 * choice, takes a promo code, the issue method and the agreements, and signs by SMS (the code can
 * be sent again after a minute).
 */
class CreditOfferPresenter : MvpPresenter<CreditOfferView>(), KoinComponent {

    val router = get<Router>()
    private val api = get<NewLoanApi>()
    private var offer: d? = null
    private var agreementsAccepted = false
    private val countdown = ResendCountdown { viewState.showSmsResendNotice(it) }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Minus one is sent before any code request; the countdown only ever sends values from
        // sixty down to zero.
        viewState.showSmsResendNotice(-1)
        load(api.offer(), first = true)
    }

    private fun load(call: Call<d>, first: Boolean = false) {
        viewState.M2(true)
        call.then(get<Gson>(), { errors ->
            viewState.M2(false)
            // A null error map goes to A2 and an empty one to P3, both with a retry, while a
            // non-empty one shows all messages joined by line breaks; retries use call.clone(),
            // since an executed Retrofit call cannot run again.
            when {
                errors == null -> viewState.A2 { load(call.clone(), first) }
                errors.isNotEmpty() -> viewState.showError(errors.values.flatten().joinToString("\n"))
                else -> viewState.P3 { load(call.clone(), first) }
            }
        }) { loaded ->
            viewState.M2(false)
            show(loaded, first)
        }
    }

    private fun show(loaded: d, first: Boolean) {
        offer = loaded
        // Only the first load sets up the calculator, so recalculations, promo codes and method
        // changes update the offer without resetting the bounds or the chosen amount and term.
        if (first) {
            val percents = HashMap<Pair<Int, Int>, Percent>()
            // Each price is keyed by its amount and term pair, and every entry carries the offer's
            // discount.
            loaded.percents.orEmpty().forEach { percents[Pair(it.amount, it.term)] = Percent(it.rate, it.overpayment, loaded.discount) }
            val data = CalculationData(loaded.minAmount, loaded.maxAmount, loaded.amountStep, loaded.minTerm, loaded.maxTerm, loaded.termStep)
            // The calculator is locked when the minimum and maximum terms are equal, e.g. both 30
            // leave one term to choose.
            viewState.setCalculationData(data, percents, loaded.minTerm == loaded.maxTerm)
            viewState.setAmountAndPeriod(loaded.b_3.toInt(), loaded.term)
        }
        viewState.showCreditOffer(CreditOffer(loaded.a, loaded.b_3, loaded.c, loaded.d, loaded.e, loaded.f_3))
        if (loaded.promoCode != null) viewState.showPromoCodeApplied()
        val card = loaded.issueMethod?.a
        val wallet = loaded.issueMethod?.b
        viewState.showIssueMethod(CreditOfferDetails(card?.let { CreditOfferDetails.Method(it.b, it.d) }, wallet?.let { CreditOfferDetails.Method(it.a, R.drawable.ic_payment_yoo_money) }))
        // The recommended term shows only when shorter than the offer's term: 21 against 30 shows
        // it, while 30, 45 or null hides it.
        loaded.recommendedTerm?.takeIf { it < loaded.term }?.let { viewState.showRecommendedCreditTime(it) } ?: viewState.hideRecommendedCreditTime()
    }

    fun onIssuanceAmountClick() = viewState.showCalculator(true)

    fun onApplyClick(amount: Int, period: Int) {
        viewState.showCalculator(false)
        load(api.recalculate(mapOf("amount" to amount, "term" to period)))
    }

    fun onPromoCodeClick() = viewState.showPromoCodeDialog()

    /** The promo code dialog ended; an [applied] code prices the offer anew. */
    fun onPromoCodeApplied(applied: Boolean) {
        if (applied) load(api.offer())
    }

    fun onSelectIssueMethodClick() = router.navigateTo(Screens.ChangeIssueMethod)

    /** The methods screen chose [method]: the offer shows it. */
    fun handleSelectMethodResult(method: com.microsoft.clarity.bq.e?) {
        if (method != null) load(api.offer())
    }

    fun onAgreementStateChanged(accepted: Boolean) {
        agreementsAccepted = accepted
    }

    /** Sign by SMS once the agreements are accepted and a method is chosen. */
    fun onSignClick() {
        val current = offer ?: return
        if (!agreementsAccepted) return viewState.u(R.string.sign_loan_agreement_needed)
        // With neither a card nor a wallet method, the method screen opens instead of a code being
        // sent.
        if (current.issueMethod?.a == null && current.issueMethod?.b == null) return onSelectIssueMethodClick()
        sendCode { router.navigateTo(Screens.SigningSms(current.b_3)) }
    }

    fun onResendClick() = sendCode {}

    private fun sendCode(sent: () -> Unit) {
        viewState.M2(true)
        api.sendSigningCode().then(get<Gson>(), { errors ->
            viewState.M2(false)
            when {
                errors == null -> viewState.A2(null)
                errors.isNotEmpty() -> viewState.showError(errors.values.flatten().joinToString("\n"))
                else -> viewState.P3 { sendCode(sent) }
            }
        }) {
            viewState.M2(false)
            // The expiry is one minute from now as hours and minutes, e.g. a code sent at 14:05:30
            // shows 14:06.
            viewState.showSmsCodeExpired(SimpleDateFormat("HH:mm", Locale("ru")).format(Date(System.currentTimeMillis() + 60_000)))
            countdown.start(60)
            sent()
        }
    }

    override fun onDestroy() {
        countdown.stop()
        super.onDestroy()
    }
}
