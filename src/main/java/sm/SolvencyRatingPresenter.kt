package sm

import com.google.gson.Gson
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import robot.zaimer.ru.dto.SolvencyRatingDTO
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.then

/** Presenter of the solvency rating of the application [loanId]: shows the last one and asks for a new one. */
class SolvencyRatingPresenter(val loanId: Long?) : MvpPresenter<SolvencyRatingView>(), KoinComponent {

    private val api = get<NewLoanApi>()

    /** Runs the request [block] makes, with the progress shown, and hands its answer to [callback]. */
    fun <T> launchRequest(block: () -> Call<T>, callback: (T) -> Unit) {
        viewState.M2(true)
        block().then(get<Gson>(), { errors ->
            viewState.M2(false)
            if (errors == null) viewState.A2(null) else viewState.P3(null)
        }) {
            viewState.M2(false)
            callback(it)
        }
    }

    /** The last rating of [loanId]. */
    fun loadRating(loanId: Long): Call<SolvencyRatingDTO> = api.solvencyRating(loanId)

    fun onRatingLoaded(rating: SolvencyRatingDTO) = viewState.showSolvencyRating(rating)

    /** Asks the server to rate the customer anew. */
    fun requestRating() {
        val id = loanId ?: return
        launchRequest({ api.requestSolvencyRating(mapOf("loanId" to id)) }) { onRatingLoaded(it) }
    }
}
