package offer

import calculation.CalculationData
import calculation.Percent
import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cabinet.loans.newloan.openMilestone
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then

/**
 * Presenter of the older calculator: the customer's loan conditions, up to the limit; "get the
 * money" makes the application and the app goes on to its offer. A promo code waits for the offer.
 */
class CreditOfferCalculatorPresenter : MvpPresenter<CreditOfferCalculatorView>(), KoinComponent {

    private val api = get<NewLoanApi>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load()
    }

    private fun load() {
        viewState.M2(true)
        api.conditions().then(get<Gson>(), { viewState.M2(false); viewState.A2 { load() } }) { conditions ->
            viewState.M2(false)
            val percents = HashMap<Pair<Int, Int>, Percent>()
            conditions.percents.forEach { percents[Pair(it.amount, it.term)] = Percent(it.rate, it.overpayment) }
            viewState.setCalculationData(CalculationData(conditions.minAmount, conditions.creditLimit, conditions.amountStep, conditions.minTerm, conditions.maxTerm, conditions.termStep), percents)
            viewState.setAmountAndPeriod(conditions.creditLimit, conditions.maxTerm)
            viewState.setPromoCodeButtonEnabled(false)
        }
    }

    fun onGetMoneyClick(amount: Int, period: Int) {
        viewState.M2(true)
        api.createApplication(mapOf("amount" to amount, "term" to period)).then(get<Gson>(), { errors ->
            viewState.M2(false)
            errors?.values?.flatten()?.firstOrNull()?.let { viewState.X0(it) } ?: viewState.A2(null)
        }) { openMilestone() }
    }
}
