package offerdocuments

import com.google.gson.Gson
import finance.robo.android.documents.entity.Document
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/** Presenter of the older offer's documents: opens the one picked, accepts all at once, and opens the full agreements. */
class DocumentsPresenter : com.microsoft.clarity.on.c() {

    private var documents: List<Document> = emptyList()

    var selectedDocument: Document?
        get() = n
        set(value) {
            n = value
        }

    /** Whether the "all agreements" box is ticked now. */
    var allAgreementsChecked = false

    override fun loadDocuments(done: (documents: List<Document>?) -> Unit) {
        get<NewLoanApi>().documents().then(get<Gson>(), { done(null) }) {
            documents = it
            done(it)
        }
    }

    fun onDocumentChosen() = r()

    fun showAllAgreements() = get<Router>().navigateTo(Screens.SigningAgreements)

    /** The customer ticked or cleared the box: every document takes its state. */
    fun onAllAgreementsClicked(checked: Boolean) {
        documents.forEach { it.isEnabled = checked }
        s(false)
    }
}
