package issuance

import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.dto.IssueDetailsDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import robot.zaimer.ru.cabinet.loans.newloan.openMilestone

/**
 * Presenter of a payout details form: shows the loan, fills the saved details (a wallet's phone)
 * and sends the details the form gives; with them saved the app goes to the customer's next step.
 */
class IssuancePresenter(private val method: PaymentIssueMethodDTO) : MvpPresenter<IssuanceView>(), KoinComponent {

    private val api = get<NewLoanApi>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        api.offer().then(get<Gson>(), { viewState.P3(null) }) { viewState.updateLoanInfo(it.b_3.toInt(), it.term) }
        api.issueDetails(method.paySystem.name).then(get<Gson>(), {}) { saved -> saved["phone"]?.let { viewState.setPhone(it) } }
    }

    /** The next button: the details go to the server, which moves the application on. */
    fun showUsingAlfaDialog(dto: IssueDetailsDTO) {
        viewState.M2(true)
        api.saveIssueDetails(mapOf("method" to dto.issueMethodDTO.paySystem.name, "data" to dto.data)).then(get<Gson>(), { errors ->
            viewState.M2(false)
            when {
                errors == null -> viewState.A2(null)
                errors.isEmpty() -> viewState.P3(null)
                else -> viewState.showDetailsErrors(errors)
            }
        }) {
            viewState.M2(false)
            openMilestone()
        }
    }
}
