/*
 * Declares the SNILS input screen's command; the presenter calls it first on every send attempt.
 */
package snilsid

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The SNILS number's input. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SnilsIdInputView : com.microsoft.clarity.yd.i {
    fun hideSnilsError()
}
