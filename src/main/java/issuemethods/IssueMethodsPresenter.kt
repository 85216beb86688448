/*
 * Loads the issue methods when the view is first attached and turns each into an IssueMethodItem.
 * A selection is routed by availability, then by whether the method is a card, then by whether
 * that card has a subtitle. A card with a subtitle is saved with empty details and the app moves
 * on with openMilestone.
 */
package issuemethods

import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cabinet.loans.newloan.openMilestone
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router

/**
 * Presenter of the list of issue methods: a card is taken at once (or asked to be added first),
 * the other methods open their payout details form; a method that cannot be chosen shows its word.
 */
class IssueMethodsPresenter : MvpPresenter<IssueMethodsView>(), KoinComponent {

    private val api = get<NewLoanApi>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load(false)
    }

    fun load(refresh: Boolean) {
        // M2(true) is called only on the first load, not on a refresh.
        if (!refresh) viewState.M2(true)
        api.issueMethods().then(get<Gson>(), { viewState.M2(false); viewState.showGenericError() }) { methods ->
            viewState.onItemsLoaded(methods.map { IssueMethodItem(it.method, it.isAvailable, it.text) }, 0, 1, true)
        }
    }

    fun onMethodSelected(item: IssueMethodItem, available: Boolean) {
        val method = item.method
        when {
            // An unavailable method with no text shows the generic error instead.
            !available -> viewState.X0(item.text ?: return viewState.showGenericError())
            // Every method other than a card opens its own payout details form.
            method.paymentMethodName != com.microsoft.clarity.bq.e.CARD -> get<Router>().navigateTo(Screens.Issuance(method))
            // A card method with no subtitle goes to onAddCardNeeded instead of being saved.
            method.subtitle == null -> viewState.onAddCardNeeded(method)
            else -> {
                viewState.M2(true)
                // The card needs no form, so empty details are saved; any failure shows the
                // generic error.
                api.saveIssueDetails(mapOf("method" to method.paySystem.name, "data" to emptyMap<String, String>())).then(get<Gson>(), {
                    viewState.M2(false)
                    viewState.showGenericError()
                }) { openMilestone() }
            }
        }
    }

    /**
     * A null text does nothing.
     */
    fun onMethodInfoClick(text: String?) = text?.let { viewState.X0(it) }

    fun onAddCardClick() = get<Router>().navigateTo(Screens.RuBankCards)
}
