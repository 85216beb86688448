package duplication

import customer.CustomerPassport
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The passport another customer holds, shown as the customer gave it. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DuplicateCustomerPassportView : com.microsoft.clarity.yd.i {
    fun showPassportData(passport: CustomerPassport)
}
