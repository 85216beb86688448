package com.microsoft.clarity.password

import com.microsoft.clarity.router.DevModeRouter
import moxy.MvpPresenter
import ru.terrakok.cicerone.Router

/** Checks the dev-mode password: a right one opens the dev-mode menu in place of this screen. */
class DevModePasswordPresenter(
    private val devModePassword: String,
    private val router: Router
) : MvpPresenter<DevModePasswordView>() {

    fun onPasswordVerified(password: String?, screenRouter: DevModeRouter) {
        if (password == devModePassword) {
            router.replaceScreen(screenRouter.devModeScreen())
        } else {
            viewState.showPasswordError()
        }
    }
}
