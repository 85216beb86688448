package loanhint

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import prolongation.ProlongationType
import robot.zaimer.ru.dto.LoanDTO

/** The loan's hint sheet: repay or prolong it. */
@StateStrategyType(OneExecutionStateStrategy::class)
interface LoanDetailsHintView : MvpView {
    /** Prolonging cancels the loan's discount: asks first, then runs [onAfterCancelDiscount]. */
    fun showCancelDiscountDialog(message: String, loanId: Long, onAfterCancelDiscount: () -> Unit)
}

/**
 * Opens the repayment or the prolongation of [loan]; a loan whose discount prolonging would cancel
 * asks for that first. [isRouteFromCabinet]: back on those screens returns to the cabinet.
 */
class LoanDetailsHintPresenter(private val loan: LoanDTO, private val isRouteFromCabinet: Boolean) : MvpPresenter<LoanDetailsHintView>() {

    fun onReturnClick() {
        // join: SelectRepaymentMethod (payment/selectmethods/repayment/SelectRepaymentMethodFragment,
        // arguments arg_loan = loan, arg_route_from_cabinet = isRouteFromCabinet), on the main Router
        // get<Router>().navigateTo(Screens.SelectRepaymentMethod(loan, isRouteFromCabinet))
    }

    fun onProlongationClick() {
        val message = loan.destroyDiscountOnProlong
        if (message != null) viewState.showCancelDiscountDialog(message, loan.id) { openProlongation() } else openProlongation()
    }

    /** The commission prolongation for a flexible term, the standard one otherwise. */
    private fun openProlongation() {
        if (loan.prolongDefinition?.type == ProlongationType.FLEXIBLE) {
            // join: SelectCommissionProlongationMethod (payment/selectmethods/prolongation/comission, arg_loan = loan,
            // arg_route_from_cabinet = isRouteFromCabinet), on the main Router
            // get<Router>().navigateTo(Screens.SelectCommissionProlongationMethod(loan, isRouteFromCabinet))
        } else {
            // join: SelectStandardProlongationMethod (payment/selectmethods/prolongation/standard, arg_loan = loan,
            // arg_route_from_cabinet = isRouteFromCabinet), on the main Router
            // get<Router>().navigateTo(Screens.SelectStandardProlongationMethod(loan, isRouteFromCabinet))
        }
    }
}
