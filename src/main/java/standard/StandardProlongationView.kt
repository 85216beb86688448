package standard

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import sq.SelectPaymentMethodView

/** The standard prolongation: its fixed period and cost, and the ways to pay it. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface StandardProlongationView : SelectPaymentMethodView {
    /** The [period] in days, its [cost], and the customer's [balance]. */
    fun updatePeriodInfo(period: Int, cost: Float, balance: Float)
}
