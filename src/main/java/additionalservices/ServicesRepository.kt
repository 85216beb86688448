package additionalservices

import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import servicemodels.ServiceItem
import events.EventBus
import events.ItemsChanged

/** The add-on services of the open application, kept by the server; a saved change is told to the offer's screens. */
class ServicesRepository : KoinComponent {
    private val api = get<NewLoanApi>()

    fun load(): Call<List<ServiceItem>> = api.services()

    /** Saves which services are taken; once the server has them the offer is priced anew. */
    fun update(items: List<ServiceItem>) =
        api.updateServices(items.associate { it.id to it.state }).then(get<Gson>(), {}) { get<EventBus>().post(ItemsChanged(items)) }
}
