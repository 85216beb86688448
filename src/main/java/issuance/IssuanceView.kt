package issuance

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A form of the payout details of one issue method. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface IssuanceView : com.microsoft.clarity.yd.i {
    /** The loan's amount and term in the header. */
    fun updateLoanInfo(sum: Int, periodDays: Int)

    /** The server's word on the fields, by field key. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDetailsErrors(details: Map<String, List<String>>)

    /** The customer's phone, the default wallet number. */
    fun setPhone(phone: String)
}
