/*
 * Entry presenter for the no-debt certificates. On first attach it shows progress and asks the
 * backend for the list. It then replaces itself with the list screen or the empty screen, so this
 * entry does not stay in the back stack.
 */
package com.microsoft.clarity.zp

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.DocumentsApi
import ru.terrakok.cicerone.Router

/** Asks for the no-debt certificates and shows their list, or the empty screen when there are none. */
class n : MvpPresenter<o>(), KoinComponent {
    private val router: Router = get()

    override fun onFirstViewAttach() = load()

    private fun load() {
        viewState.M2(true)
        com.microsoft.clarity.xp.enqueueOrNull(get<DocumentsApi>().noDebt()) { documents ->
            viewState.M2(false)
            when {
                // A null result counts as a network error. Its retry runs the whole load again,
                // progress included.
                documents == null -> viewState.A2 { load() }
                // An empty list opens the empty screen; the list screen is only for one or more
                // certificates.
                documents.isEmpty() -> router.replaceScreen(Screens.EmptyNoDebtDocuments)
                else -> router.replaceScreen(Screens.NoDebtDocumentsList)
            }
        }
    }
}
