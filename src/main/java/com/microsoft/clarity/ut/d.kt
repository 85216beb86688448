/*
 * On first attach, asks the server for the verification and shows the name it returns, with the
 * progress shown during the call. A missing name, an empty body or a failed call each offer a
 * retry that repeats the whole load. The class is open so that other waits can reuse it. The
 * nested Milestones sets the screen of a milestone as the new root of the router.
 */
package com.microsoft.clarity.ut

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.PhotoApi
import robot.zaimer.ru.network.VerificationDTO
import ru.terrakok.cicerone.Router

/**
 * The wait while the lender verifies the application: greets the customer by name; back leaves
 * for the cabinet.
 */
open class d : MvpPresenter<f>(), KoinComponent {

    protected val api: PhotoApi = get()

    /** Opens the screen of a milestone as the root. */
    val q = Milestones(get())

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        api.verification().enqueue(object : Callback<VerificationDTO> {
            override fun onResponse(call: Call<VerificationDTO>, response: Response<VerificationDTO>) {
                viewState.M2(false)
                // If the body or its name is null, a retry is shown instead of the name.
                viewState.P0(response.body()?.name ?: return viewState.P3 { load() })
            }

            override fun onFailure(call: Call<VerificationDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { load() }
            }
        })
    }

    class Milestones(private val router: Router) {
        fun b(milestone: Milestone) {
            // A milestone that has no screen leaves the navigation as it is.
            Screens.forMilestone(milestone)?.let { router.newRootScreen(it) }
        }
    }
}
