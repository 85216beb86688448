/*
 * Loads the customer's credit rate once the first view attaches and hands it to the view. The
 * presenter asks CabinetApi for it through a Retrofit enqueue, and its callback hands the view
 * either the rate or an error. loadCreditRate is public so the screen can call it again.
 */
package creditrate

import model.CreditRate
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.CabinetApi

/** The customer's credit limit and rate with the gradation of limits. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CreditRateView : com.microsoft.clarity.yd.i {
    fun showCreditRate(creditRate: CreditRate)
    fun showError()
}

/** Loads the credit limit and rate. */
class CreditRatePresenter : MvpPresenter<CreditRateView>(), KoinComponent {
    override fun onFirstViewAttach() = loadCreditRate()

    fun loadCreditRate() {
        viewState.M2(true)
        get<CabinetApi>().creditRate().enqueue(object : Callback<CreditRate> {
            override fun onResponse(call: Call<CreditRate>, response: Response<CreditRate>) {
                viewState.M2(false)
                // Only a successful response counts. A null body and an error status both fall
                // through the elvis to showError, so each response leads to exactly one of the two
                // view calls.
                response.body()?.takeIf { response.isSuccessful }?.let { viewState.showCreditRate(it) } ?: viewState.showError()
            }

            override fun onFailure(call: Call<CreditRate>, t: Throwable) {
                viewState.M2(false)
                viewState.showError()
            }
        })
    }
}
