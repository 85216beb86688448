package additionalservices

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import robot.zaimer.ru.R
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then
import servicemodels.ServiceItem
import events.EventBus
import events.ItemsChanged

/** The add-on services of the open application, kept by the server; a saved change is told to the offer's screens. */
class ServicesRepository : KoinComponent {
    private val api = get<NewLoanApi>()

    fun load(): Call<List<ServiceItem>> = api.services()

    /** Saves which services are taken; once the server has them the offer is priced anew, and a failure is shown. */
    fun update(items: List<ServiceItem>) =
        api.updateServices(items.associate { it.id to it.state }).then(get<Gson>(), { errors ->
            Toast.makeText(get<Context>(), if (errors == null) R.string.network_error_text else R.string.unknown_error_text, Toast.LENGTH_LONG).show()
        }) { get<EventBus>().post(ItemsChanged(items)) }
}
