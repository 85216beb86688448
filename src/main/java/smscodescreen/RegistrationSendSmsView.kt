package smscodescreen

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** The registration phone's SMS code screen (the older one), showing the phone the code went to. */
interface RegistrationSendSmsView : com.microsoft.clarity.jt.c {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPhone(phone: String)
}
