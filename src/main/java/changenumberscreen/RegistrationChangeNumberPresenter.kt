package changenumberscreen

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens

/** Another number: the phone screen opens anew, its fields empty; cancel goes back to the code. */
class RegistrationChangeNumberPresenter : MvpPresenter<RegistrationChangeNumberView>(), KoinComponent {

    val router: com.microsoft.clarity.bs.f = get()

    fun onConfirmClicked() {
        router.newRootScreen(Screens.RegistrationProfile)
    }

    fun onCancelClicked() {
        router.exit()
    }
}
