package loanhint

import moxy.MvpPresenter
import moxy.MvpView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import prolongation.ProlongationType
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.dto.LoanDTO
import ru.terrakok.cicerone.Router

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
class LoanDetailsHintPresenter(private val loan: LoanDTO, private val isRouteFromCabinet: Boolean) : MvpPresenter<LoanDetailsHintView>(), KoinComponent {

    fun onReturnClick() {
        get<Router>().navigateTo(Screens.SelectRepaymentMethod(loan, isRouteFromCabinet))
    }

    fun onProlongationClick() {
        val message = loan.destroyDiscountOnProlong
        if (message != null) viewState.showCancelDiscountDialog(message, loan.id) { openProlongation() } else openProlongation()
    }

    private fun openProlongation() = get<Router>().navigateTo(prolongationScreen(loan, isRouteFromCabinet))
}

/** The commission prolongation of [loan] for a flexible term, the standard one otherwise; its discount is already given up. */
internal fun prolongationScreen(loan: LoanDTO, fromCabinet: Boolean) =
    if (loan.prolongDefinition?.type == ProlongationType.FLEXIBLE) Screens.SelectCommissionProlongationMethod(loan, false, fromCabinet)
    else Screens.SelectStandardProlongationMethod(loan, false, fromCabinet)
