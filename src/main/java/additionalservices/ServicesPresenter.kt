package additionalservices

import com.google.gson.Gson
import events.EventBus
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.network.then
import servicemodels.ServiceItem

/**
 * Presenter of the add-on services: loads them, keeps the states they had ([lastState]) and
 * totals the ones taken; the screen saves a changed choice when it is left.
 */
class ServicesPresenter : MvpPresenter<ServicesView>(), KoinComponent {

    val servicesRepository = ServicesRepository()
    val eventBus = get<EventBus>()
    var items: List<ServiceItem>? = null
        private set
    var lastState: List<Boolean> = emptyList()
        private set

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        load()
    }

    private fun load() {
        viewState.M2(true)
        servicesRepository.load().then(get<Gson>(), { viewState.M2(false); viewState.A2 { load() } }) { loaded ->
            viewState.M2(false)
            items = loaded
            lastState = currentState()
            viewState.setItems(loaded)
            onServiceStateChanged()
        }
    }

    /** Whether each service is taken now. */
    fun currentState(): List<Boolean> = items.orEmpty().map { it.state }

    fun onServiceStateChanged() {
        val total = items.orEmpty().filter { it.state }.sumOf { it.price.toDouble() }.toFloat()
        // the services are priced per loan, and a loan lasts no more than a month
        viewState.updateTotalSum(total, total)
    }
}
