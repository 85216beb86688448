package com.microsoft.clarity.mo

import calculation.CalculationData
import calculation.Percent
import moxy.MvpPresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.CalculatorSettings
import robot.zaimer.ru.network.GuestApi
import ru.terrakok.cicerone.Router

/**
 * The guest calculator's presenter: loads the calculator's terms from the backend and prices each
 * amount of the slider for the term; the contest banner opens the contest page in the guest shell.
 */
class d(
    private val api: GuestApi,
    private val guestRouter: com.microsoft.clarity.so.i,
    private val router: Router,
) : MvpPresenter<b>() {

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.calculatorSettings().enqueue(object : Callback<CalculatorSettings> {
            override fun onResponse(call: Call<CalculatorSettings>, response: Response<CalculatorSettings>) {
                viewState.M2(false)
                val settings = response.body() ?: return viewState.P3 { load() }
                show(settings)
            }

            override fun onFailure(call: Call<CalculatorSettings>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    private fun show(s: CalculatorSettings) {
        val data = CalculationData(s.minAmount, s.maxAmount, s.amountStep, s.minTerm, s.maxTerm, s.termStep)
        // The overpayment of an amount is its daily percent for each day of the term
        val percents = HashMap<Pair<Int, Int>, Percent>()
        for (term in s.minTerm..s.maxTerm step s.termStep.coerceAtLeast(1)) {
            for (amount in s.minAmount..s.maxAmount step s.amountStep.coerceAtLeast(1)) {
                percents[amount to term] = Percent(s.percentPerDay, amount * s.percentPerDay / 100 * term, s.discount)
            }
        }
        viewState.v(data, percents)
        // This calculator has no term slider: the term is the longest one
        viewState.f(s.defaultAmount.coerceIn(s.minAmount, s.maxAmount), s.maxTerm)
        viewState.W3(s.contestActive)
    }

    fun onCompetitionClick() = guestRouter.navigateTo(Screens.Competition)

    /** "Cabinet": the customer logs in. */
    fun onCabinetClick() = router.navigateTo(Screens.Auth())

    /** "Get money": the guest registers. */
    fun onGetMoneyClick() = router.navigateTo(Screens.Registration(robot.zaimer.ru.milestone.entity.RegistrationMilestone))
}
