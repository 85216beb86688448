package commission

import android.content.Context
import com.google.gson.Gson
import finance.robo.android.documents.entity.Document
import java.io.File
import kd.FileDownloader
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO
import robot.zaimer.ru.dto.ProlongationCostValueDTO
import robot.zaimer.ru.dto.ProlongationDefinitionDTO
import robot.zaimer.ru.network.ProlongationSelectApi
import robot.zaimer.ru.network.then
import robot.zaimer.ru.payment.selectmethods.prolongation.payProlongation
import sq.SelectPaymentMethodPresenter

/**
 * Prolongs the loan [loanId] by the days chosen on the slider, at the cost of that day count: the chosen method is
 * confirmed with the offer document, then pays.
 */
class CommissionProlongationPresenter : SelectPaymentMethodPresenter<CommissionProlongationView>() {

    lateinit var prolongationDefinition: ProlongationDefinitionDTO

    /** The day count and cost chosen on the slider. */
    lateinit var currentCostValue: ProlongationCostValueDTO

    var loanId: Long = 0

    /** The method waiting for the customer's confirmation, and the offer shown with it. */
    private var confirming: Pair<PaymentIssueMethodDTO, Document>? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showProlongationDays(prolongationDefinition.minDays, prolongationDefinition.maxDays,
            currentCostValue.cost, prolongationDefinition.balance)
        viewState.setSelectionEnabled(currentCostValue.cost <= prolongationDefinition.balance)
    }

    override fun methodsCall() = get<ProlongationSelectApi>().methods(loanId)

    override fun onPaymentMethodSelected(method: PaymentIssueMethodDTO) = viewState.selectPaymentMethod(method)

    /** Loads the offer for the chosen days and asks to confirm paying them by [method]. */
    fun selectPaymentMethod(method: PaymentIssueMethodDTO) {
        val cost = currentCostValue
        viewState.M2(true)
        get<ProlongationSelectApi>().offer(loanId, cost.days).then(get<Gson>(), { errors ->
            viewState.M2(false)
            if (errors == null) viewState.A2 { selectPaymentMethod(method) } else viewState.P3(null)
        }) { document ->
            viewState.M2(false)
            confirming = method to document
            viewState.showConfirmDialog(cost.cost, method, document)
        }
    }

    /** The customer confirmed: the chosen days are paid. */
    fun onConfirm() {
        val (method, _) = confirming ?: return
        confirming = null
        payProlongation(loanId, currentCostValue.days, method)
    }

    fun onCancel() {
        confirming = null
    }

    /** The dialog closed to show the offer. */
    fun onClose() {
        confirming?.second?.let { viewState.onDocumentSelected(it) }
    }

    override fun onBalancePaymentConfirmed(method: PaymentIssueMethodDTO) = payProlongation(loanId, currentCostValue.days, method)

    /** Downloads [document] into the app's cache with the session, then opens it. */
    fun openDocument(document: Document) {
        val url = document.url ?: return
        val file = File(get<Context>().cacheDir, "documents/${document.id ?: document.type}.pdf")
        viewState.M2(true)
        FileDownloader.save(url, file) { saved ->
            viewState.M2(false)
            if (saved) viewState.openFile(file.path, document.title, document.contentType)
            else viewState.u(R.string.documents_loading_failed)
        }
    }
}
