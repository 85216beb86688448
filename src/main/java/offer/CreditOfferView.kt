/*
 * Declares the older offer screen's commands; under the default strategy Moxy keeps the last call
 * of each command and replays it to a reattached view, while showError and showPromoCodeDialog run
 * only once.
 */
package offer

import calculation.CalculationData
import calculation.Percent
import issuemethod.CreditOfferDetails
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The older credit offer screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CreditOfferView : com.microsoft.clarity.yd.i {
    /** The calculator's bounds and prices; a locked calculator keeps its term. */
    fun setCalculationData(data: CalculationData, percents: HashMap<Pair<Int, Int>, Percent>, isCalculatorLocked: Boolean)

    fun setAmountAndPeriod(amount: Int, period: Int)

    fun showCreditOffer(creditOffer: CreditOffer)

    fun showRecommendedCreditTime(days: Int)

    fun hideRecommendedCreditTime()

    fun showIssueMethod(details: CreditOfferDetails)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    fun showPromoCodeApplied()

    /**
     * Receives an already formatted hour-and-minute string, not a time value.
     */
    fun showSmsCodeExpired(localTimePlusOneMinute: String)

    /**
     * Receives minus one before any code is sent, then the seconds left from sixty down to zero.
     */
    fun showSmsResendNotice(count: Int)

    /** Opens or closes the calculator. */
    fun showCalculator(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPromoCodeDialog()
}
