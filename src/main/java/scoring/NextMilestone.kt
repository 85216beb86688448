package scoring

import com.microsoft.clarity.yd.i
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api
import ru.terrakok.cicerone.Router

/** Asks the backend for the customer's step after this one and opens its screen as the root. */
fun <V : i> MvpPresenter<V>.openNextMilestone(koin: KoinComponent) {
    viewState.M2(true)
    koin.get<Api>().milestone().enqueue(object : Callback<Milestone> {
        override fun onResponse(call: Call<Milestone>, response: Response<Milestone>) {
            viewState.M2(false)
            val screen = response.body()?.let { Screens.forMilestone(it) }
                ?: return viewState.P3 { openNextMilestone(koin) }
            koin.get<Router>().newRootScreen(screen)
        }

        override fun onFailure(call: Call<Milestone>, t: Throwable) {
            viewState.M2(false)
            viewState.A2 { openNextMilestone(koin) }
        }
    })
}

/** A call whose answer goes to [ok] (with its body, or null when it has none), a failed one to [failed]. */
fun <T> Call<T>.then(failed: (code: Int, error: String?) -> Unit, ok: (T?) -> Unit) = enqueue(object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) =
        if (response.isSuccessful) ok(response.body()) else failed(response.code(), response.errorBody()?.string())

    override fun onFailure(call: Call<T>, t: Throwable) = failed(0, null)
})
