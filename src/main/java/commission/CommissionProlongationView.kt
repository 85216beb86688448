package commission

import finance.robo.android.documents.entity.Document
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import sq.SelectPaymentMethodView

/** The commission prolongation: the days slider with the cost of each day count, the ways to pay, the confirmation. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface CommissionProlongationView : SelectPaymentMethodView {
    /** The slider from [minDays] to [maxDays], at [maxDays] for [cost]; the customer's [balance]. */
    fun showProlongationDays(minDays: Int, maxDays: Int, cost: Float, balance: Float)

    /** The chosen [days] and their [cost]. */
    fun updateCostAndDays(cost: Float, days: Int, balance: Float)

    /** The chosen method goes to the presenter. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun selectPaymentMethod(method: PaymentIssueMethodDTO)

    /** The row of [method] was chosen. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPaymentMethodSelected(method: PaymentIssueMethodDTO)

    /** Asks to confirm paying [cost] by [paymentMethod], with the offer [document]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmDialog(cost: Float, paymentMethod: PaymentIssueMethodDTO, document: Document)

    /** The customer wants to read [document]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onDocumentSelected(document: Document)

    /** Opens the downloaded file [path]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFile(path: String, label: String?, contentType: String?)
}
