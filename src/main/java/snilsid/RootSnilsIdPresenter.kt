package snilsid

import moxy.MvpPresenter
import moxy.MvpView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import robot.zaimer.ru.cicerone.Screens

/** Starts the SNILS identification flow on its first screen, the number's input. */
class RootSnilsIdPresenter : MvpPresenter<MvpView>(), KoinComponent {
    private val flow: SnilsIdFlowPresenter by inject()

    override fun onFirstViewAttach() = flow.router.newRootScreen(Screens.SnilsIdInput)
}
