package hc

import android.util.Log
import android.view.View
import com.microsoft.clarity.e8.CrashReporter
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import kd.normalize
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.network.ProfileApi

/**
 * The older add-card screen: asks the server for the acquirer's page, opens it with the session,
 * and knows the page ([successPage]) that ends it once the card is saved.
 */
class AddCardPresenter : MvpPresenter<AddCardView>(), KoinComponent {

    /** The page the acquirer returns to; null until the card page is known. */
    var successPage: AddCardPage? = null
        private set

    /** The card page itself, asked for with the session. */
    private var cardPage: String? = null

    val analytics = Analytics()

    val view: AddCardView get() = viewState

    /** The screen's views are ready: the card page is asked for. */
    fun setViews(layout: View) {
        if (cardPage == null) onLoad()
    }

    fun onLoad() {
        viewState.showProgressBar()
        get<ProfileApi>().addCard().enqueue(object : Callback<RedirectUrlDTO> {
            override fun onResponse(call: Call<RedirectUrlDTO>, response: Response<RedirectUrlDTO>) {
                val page = response.body()?.takeIf { it.backUrls.isNotEmpty() } ?: return onFailure(call, IllegalStateException("HTTP ${response.code()}"))
                cardPage = page.startUrl
                successPage = AddCardPage(page.backUrls.first())
                viewState.showUrl(page.startUrl, true)
            }

            override fun onFailure(call: Call<RedirectUrlDTO>, t: Throwable) {
                viewState.hideProgressBar()
                analytics.report("api/cards/add", t.toString())
                viewState.showError()
            }
        })
    }

    /** Every address the page loads, kept in the crash reports' log. */
    fun onUrl(url: String) = CrashReporter.getInstance().log("Add card page: $url")

    /** The card page, which is loaded with the session. */
    fun isCardUrl(url: String): Boolean = cardPage?.let { url.normalize() == it.normalize() } ?: false

    fun eventFor(page: AddCardPage): String = "add_card_${page.url().normalize().substringAfterLast('/')}"

    /** The events of the card page. */
    class Analytics {
        fun track(event: String, url: String) = Log.i("AddCard", "$event $url")

        fun report(url: String, description: String) = CrashReporter.getInstance().log("Add card page failed: $url $description")
    }
}

/** A page the acquirer sends the customer to at its [address]. */
class AddCardPage(private val address: String) {
    fun url(): String = address
}
