package loansigning

import com.google.gson.Gson
import events.AgreementsAcceptedEvent
import events.EventBus
import events.EventSender
import finance.robo.android.documents.entity.Document
import org.koin.core.component.get
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/**
 * Presenter of the loan agreements to review: opens the one picked and sends the acceptance to
 * the server; the signing screen learns the outcome through [agreementsResult].
 */
class SigningAgreementsPresenter : com.microsoft.clarity.on.c() {

    val router = get<Router>()
    val agreementsResult = EventSender<AgreementsAcceptedEvent>(get<EventBus>())

    var selectedDocument: Document?
        get() = n
        set(value) {
            n = value
        }

    fun openSelectedDocument() = r()

    /** Sends whether all [documents] that count are accepted, then runs [done]. */
    fun acceptDocuments(documents: List<Document>, accepted: Boolean, done: () -> Unit) {
        viewState.M2(true)
        get<NewLoanApi>().acceptDocuments(mapOf("accepted" to accepted)).then(get<Gson>(), {
            viewState.M2(false)
            viewState.A2 { acceptDocuments(documents, accepted, done) }
        }) {
            viewState.M2(false)
            done()
        }
    }
}
