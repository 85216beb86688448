package identification

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The identification's SMS code screen. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SmsCodeView : com.microsoft.clarity.jt.c
