package additionalservices

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import servicemodels.ServiceItem

/** The paid add-on services of the loan with their total. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ServicesView : com.microsoft.clarity.yd.i {
    fun setItems(items: List<ServiceItem>)

    /** The price of the services taken, in all and for a month. */
    fun updateTotalSum(totalSum: Float, amountPerMonth: Float)
}
