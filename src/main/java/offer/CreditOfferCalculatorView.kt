/*
 * Receives the calculator's bounds and its price table keyed by amount and term pairs, then the
 * starting amount and term, and whether the promo code button is enabled.
 */
package offer

import calculation.CalculationData
import calculation.Percent
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The older new-loan calculator of an offer. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CreditOfferCalculatorView : com.microsoft.clarity.yd.i {
    fun setCalculationData(dataForCalculation: CalculationData, percents: HashMap<Pair<Int, Int>, Percent>)

    fun setAmountAndPeriod(amount: Int, period: Int)

    fun setPromoCodeButtonEnabled(enabled: Boolean)
}
