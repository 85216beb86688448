package scoringerror

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.network.ScoringApi
import scoring.openNextMilestone
import scoring.then

/**
 * The scoring of an additional loan failed: the customer cancels that loan through the backend,
 * or goes to their loans (the customer's next step, the cabinet).
 */
class ScoringErrorPresenter : MvpPresenter<injection.Injectable>(), KoinComponent {
    private val api: ScoringApi by inject()

    fun cancelLoanAdditional() {
        viewState.M2(true)
        api.cancelAdditionalLoan().then({ _, _ -> viewState.M2(false); viewState.A2 { cancelLoanAdditional() } }) {
            openNextMilestone(this)
        }
    }

    /** [isLoan]: the screen was opened for a loan, which stays in the list when not cancelled. */
    fun goToLoansList(@Suppress("UNUSED_PARAMETER") isLoan: Boolean) = openNextMilestone(this)
}
