package robot.zaimer.ru.cabinet.loans.newloan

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

/** After a step of the new loan ends on the server, the app goes on from the customer's new milestone. */
object NewLoanNavigation : KoinComponent {

    /** Opens the root screen of the customer's current milestone; [failed] when it cannot be had. */
    fun openMilestone(failed: () -> Unit, opened: () -> Unit = {}) {
        get<Api>().milestone().enqueue(object : Callback<Milestone> {
            override fun onResponse(call: Call<Milestone>, response: Response<Milestone>) {
                val screen = response.body()?.let { Screens.forMilestone(it) } ?: return failed()
                get<Router>().newRootScreen(screen)
                opened()
            }

            override fun onFailure(call: Call<Milestone>, t: Throwable) = failed()
        })
    }
}

/** Opens the customer's milestone, showing [presenter]'s retry when it fails. */
fun MvpPresenter<out com.microsoft.clarity.yd.i>.openMilestone() {
    NewLoanNavigation.openMilestone(failed = { viewState.A2 { openMilestone() } })
}
