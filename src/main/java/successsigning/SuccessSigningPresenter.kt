package successsigning

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** The screen of a signed loan. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SuccessSigningView : com.microsoft.clarity.qe.c

/** The loan is signed: the screen's button goes to the cabinet. */
class SuccessSigningPresenter : com.microsoft.clarity.qe.a<SuccessSigningView>(), KoinComponent {
    override fun onButtonClick() = get<Router>().newRootScreen(Screens.Cabinet)
}
