package com.microsoft.clarity.mt

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Callback
import retrofit2.Response
import com.microsoft.clarity.fh.PinStorage
import robot.zaimer.ru.auth.AuthEvents
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.network.Api
import ru.terrakok.cicerone.Router

/**
 * The main presenter: asks the backend for the customer's milestone and opens that milestone's
 * screen as the root. A deep link opens the app the same way, from the customer's current step.
 */
class k : MvpPresenter<e>(), KoinComponent {

    /** The deep link the app was started with. */
    var D: a? = null

    val q = DeepLinks()

    /** The toolbar's call button. */
    val u_2 = Call()

    override fun onFirstViewAttach() {
        get<AuthEvents>().listen(onAuthEvent)
        // With a session and a PIN code, the PIN code unlocks the app first.
        if (get<Session>().isActive() && get<PinStorage>().isPinSet) openPinCode(com.microsoft.clarity.fh.k.CHECK) else openMilestone()
    }

    /** What the login and PIN code screens report decides the next screen. */
    private val onAuthEvent: (com.microsoft.clarity.ah.a) -> Unit = { event ->
        when (event) {
            com.microsoft.clarity.ah.a.LOGGED_IN -> {
                // The push token is registered for the new session.
                get<com.microsoft.clarity.kh.h>().f(com.microsoft.clarity.kh.b.a.UNREGISTERED)
                if (get<PinStorage>().isPinSet) openMilestone() else openPinCode(com.microsoft.clarity.fh.k.CREATE)
            }
            com.microsoft.clarity.ah.a.PIN_CODE_CLOSE -> if (get<PinStorage>().isPinSet) get<Router>().exit() else openMilestone()
            com.microsoft.clarity.ah.a.PIN_CODE_SUCCESS, com.microsoft.clarity.ah.a.LOGGED_OUT -> openMilestone()
        }
    }

    private fun openPinCode(mode: com.microsoft.clarity.fh.k) {
        get<Router>().newRootScreen(Screens.PinCode(mode))
        viewState.F1()
    }

    override fun onDestroy() {
        get<AuthEvents>().remove(onAuthEvent)
        super.onDestroy()
    }

    private fun openMilestone() {
        get<Api>().milestone().enqueue(object : Callback<Milestone> {
            override fun onResponse(call: retrofit2.Call<Milestone>, response: Response<Milestone>) {
                // 426: the backend no longer serves this version; only the store's update is left
                val screen = (if (response.code() == 426) Screens.ForcedUpdate else response.body()?.let { Screens.forMilestone(it) })
                    ?: return viewState.P3 { openMilestone() }
                get<Router>().newRootScreen(screen)
                viewState.F1()
            }

            override fun onFailure(call: retrofit2.Call<Milestone>, t: Throwable) = viewState.A2 { openMilestone() }
        })
    }

    inner class DeepLinks {
        fun a(link: com.microsoft.clarity.mt.a) {
            D = link
            openMilestone()
        }
    }

    /** Opens the support sheet, whose buttons dial or open the chat. */
    inner class Call {
        fun O0() = viewState.showSupport()
    }
}
