package com.microsoft.clarity.jn

import android.content.Context
import calculation.CalculationData
import calculation.Percent
import com.google.gson.Gson
import formatting.AmountFormatter
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.NewLoanNavigation
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.UpgradeLimitPhotoMilestone
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.NewLoanConditions
import robot.zaimer.ru.network.ScoringApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/**
 * Presenter of the new loan calculator: the customer's conditions from the server, the amount and
 * term chosen within them; above the customer's limit the limit upgrade is offered instead, else
 * continue creates the application (after the data collection where the lender wants it) and the
 * app goes on to its offer.
 */
class j : MvpPresenter<n>(), KoinComponent {

    private val api = get<NewLoanApi>()
    private var conditions: NewLoanConditions? = null
    private var amount = 0
    private var term = 0

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load()
    }

    /** A new view (back from the data collection) gets the values replayed: the chosen amount and term are put back. */
    override fun attachView(view: n) {
        val chosen = conditions?.let { Pair(amount, term) }
        super.attachView(view)
        chosen?.let { (chosenAmount, chosenTerm) -> amount = chosenAmount; term = chosenTerm; viewState.f(amount, term) }
    }

    private fun load() {
        viewState.M2(true)
        api.conditions().then(get<Gson>(), { errors ->
            viewState.M2(false)
            if (errors == null) viewState.A2 { load() } else viewState.P3 { load() }
        }) { loaded ->
            viewState.M2(false)
            conditions = loaded
            val percents = HashMap<Pair<Int, Int>, Percent>()
            loaded.percents.orEmpty().forEach { percents[Pair(it.amount, it.term)] = Percent(it.rate, it.overpayment) }
            viewState.v(CalculationData(loaded.minAmount, loaded.maxAmount, loaded.amountStep, loaded.minTerm, loaded.maxTerm, loaded.termStep), percents)
            viewState.H0(loaded.rate)
            amount = minOf(loaded.creditLimit, loaded.maxAmount)
            term = loaded.maxTerm.coerceAtMost(maxOf(loaded.minTerm, 14))
            viewState.f(amount, term)
            updateNotices()
        }
    }

    /** The amount chosen. */
    fun a(value: Int) {
        amount = value
        updateNotices()
    }

    /** The term chosen. */
    fun b(value: Int) {
        term = value
    }

    private fun aboveLimit() = conditions?.let { amount > it.creditLimit } == true

    private fun updateNotices() {
        val limit = conditions?.creditLimit ?: return
        val context = get<Context>()
        viewState.A0(
            aboveLimit(),
            context.getString(R.string.new_loan_above_limit_title),
            context.getString(R.string.new_loan_above_limit_message, AmountFormatter.formatMoney(limit, context.getString(R.string.rur)))
        )
        viewState.a0_2(aboveLimit(), if (aboveLimit()) R.string.new_loan_upgrade_limit_button else R.string.new_loan_continue_button)
    }

    /**
     * Continue: the limit upgrade above the limit; else the data collection first where the lender
     * still wants the device data (its result goes on in [d]), or a new application.
     */
    fun c() {
        if (aboveLimit()) {
            Screens.forMilestone(UpgradeLimitPhotoMilestone)?.let { get<Router>().navigateTo(it) }
            return
        }
        viewState.M2(true)
        get<ScoringApi>().scoring().then(get<Gson>(), { errors -> failed(errors) { c() } }) { status ->
            viewState.M2(false)
            if (status.collectData) get<Router>().navigateTo(Screens.DataCollect) else create()
        }
    }

    /** The data collection has ended, the data sent or refused: the lender is told, and the application goes on. */
    fun d() {
        viewState.M2(true)
        get<ScoringApi>().dataCollected().then(get<Gson>(), { errors -> failed(errors) { d() } }) { create() }
    }

    private fun failed(errors: Map<String, List<String>>?, retry: () -> Unit) {
        viewState.M2(false)
        if (errors == null) viewState.A2(retry) else viewState.P3(retry)
    }

    /** "Хочу больше": the limit increase, or the limit reached where the credit rate says it cannot grow. */
    fun e() {
        viewState.M2(true)
        get<CabinetApi>().creditRate().then(get<Gson>(), { errors -> failed(errors) { e() } }) { rate ->
            viewState.M2(false)
            get<Router>().navigateTo(if (rate.isActive && rate.next_sum >= rate.max_sum) Screens.LimitReached else Screens.CreditRate)
        }
    }

    private fun create() {
        viewState.M2(true)
        api.createApplication(mapOf("amount" to amount, "term" to term)).then(get<Gson>(), { errors ->
            viewState.M2(false)
            when {
                errors == null -> viewState.A2 { create() }
                errors.isNotEmpty() -> viewState.X0(errors.values.flatten().joinToString("\n"))
                else -> viewState.P3 { create() }
            }
        }) {
            NewLoanNavigation.openMilestone(failed = { viewState.M2(false); viewState.A2 { create() } }) { viewState.M2(false) }
        }
    }
}
