package standard

import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.dto.ProlongationDefinitionDTO
import robot.zaimer.ru.payment.selectmethods.prolongation.payProlongation
import robot.zaimer.ru.network.ProlongationSelectApi
import org.koin.core.component.get

/** Prolongs the loan [loanId] by its standard period at its cost, paid by the chosen method. */
class StandardProlongationPresenter : sq.SelectPaymentMethodPresenter<StandardProlongationView>() {

    lateinit var prolongationDefinition: ProlongationDefinitionDTO

    var loanId: Long = 0

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.updatePeriodInfo(prolongationDefinition.maxDays, prolongationDefinition.firstCost, prolongationDefinition.balance)
    }

    override fun methodsCall() = get<ProlongationSelectApi>().methods(loanId)

    /** The balance asks for the customer's yes first; any other method pays at once. */
    override fun onPaymentMethodSelected(method: PaymentIssueMethodDTO) {
        if (method.paymentMethodName == com.microsoft.clarity.bq.e.BALANCE) viewState.showBalanceConfirmDialog(prolongationDefinition.firstCost, method)
        else onBalancePaymentConfirmed(method)
    }

    override fun onBalancePaymentConfirmed(method: PaymentIssueMethodDTO) =
        payProlongation(loanId, prolongationDefinition.maxDays, method)
}
