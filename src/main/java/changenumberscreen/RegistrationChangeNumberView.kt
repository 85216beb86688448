package changenumberscreen

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** Asks whether to give another phone number during registration. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationChangeNumberView : com.microsoft.clarity.yd.i
