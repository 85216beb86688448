package confirmation

import documents.PassportData
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The customer's own passport, shown read-only to be confirmed or changed. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PassportDataConfirmView : com.microsoft.clarity.yd.i {
    fun showPassport(passport: PassportData)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoadError()
}
