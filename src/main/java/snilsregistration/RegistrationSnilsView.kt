package snilsregistration

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The SNILS number during registration: required, or optional with a skip. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RegistrationSnilsView : com.microsoft.clarity.yd.i {
    /** [isVisible]: the number is optional (its hint and the skip show), else required. */
    fun setChanceHintVisible(isVisible: Boolean)

    /** The number's error as a string resource. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSnilsErrorRes(errorRes: Int)

    /** The server's field errors; none means a general error. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFieldErrors(errors: Map<String, List<String>>)
}
