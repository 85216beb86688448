package sq

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/** A screen that picks the way to pay a sum: the list of methods, loading and errors. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SelectPaymentMethodView : com.microsoft.clarity.yd.i, com.microsoft.clarity.se.c<PaymentIssueMethodDTO> {
    /** Asks the presenter for the methods again (the retry of a failed load). */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun loadPaymentMethods()

    /** The methods can be chosen only while the chosen sum is payable. */
    fun setSelectionEnabled(isEnabled: Boolean)

    /** Paying [inputSum] from the balance waits for the customer's yes. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBalanceConfirmDialog(inputSum: Float, paymentMethod: PaymentIssueMethodDTO)
}
