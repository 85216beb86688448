package snilsid

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * The SNILS identification flow's own navigation: its screens go into the flow's container, and
 * [back] leaves the whole flow on the main navigation.
 */
class SnilsIdFlowPresenter : KoinComponent {
    private val cicerone = Cicerone.create()

    val router: Router get() = cicerone.router

    val navigatorHolder get() = cicerone.navigatorHolder

    fun back() = get<Router>().exit()
}
