/*
 * Requests the credit-report payment page once the first view attaches, then opens it with the
 * session's Authorization header. M2 is called with true before the request and with false as soon
 * as either callback runs. A failed call goes to A2, and an unsuccessful or incomplete response
 * goes to P3; each is given load so the request can be sent again.
 */
package paymentweb

import com.google.gson.JsonObject
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.CabinetApi
import robot.zaimer.ru.network.Session
import ru.terrakok.cicerone.Router

/** The provider's payment page of the credit reports. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface WebPaymentView : com.microsoft.clarity.yd.i {
    /** Opens [url] with [headers]; the screen ends when the page comes to [backUrl]. */
    fun openPaymentPage(url: String, backUrl: String, headers: Map<String, String>)
}

/** Asks the backend for the payment page of the credit-report service and opens it. */
class WebPresenter : MvpPresenter<WebPaymentView>(), KoinComponent {
    val router: Router = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        get<CabinetApi>().creditReportPayment().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                viewState.M2(false)
                // The body is kept only when the response succeeded and has both url and backUrl.
                // Anything else returns early through P3, so the string reads below never meet a
                // missing key.
                val page = response.body()?.takeIf { response.isSuccessful && it.has("url") && it.has("backUrl") }
                    ?: return viewState.P3 { load() }
                val session = get<Session>()
                viewState.openPaymentPage(
                    page["url"].asString, page["backUrl"].asString,
                    session.token?.let { mapOf("Authorization" to "${session.tokenType()} $it") } ?: emptyMap(),
                )
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }
}
