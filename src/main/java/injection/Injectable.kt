package injection

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** A screen whose presenter is injected through Moxy; the presenter shows its progress and errors on it. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface Injectable : com.microsoft.clarity.yd.i
