package os

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The recovery code screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SmsCodeView : com.microsoft.clarity.jt.c {
    /** The server's errors by field. */
    fun showFieldErrors(details: Map<String, List<String>>)
}
