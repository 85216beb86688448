package com.microsoft.clarity.router

import androidx.fragment.app.Fragment
import finance.robo.android.devmode.ui.DevModeFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * The dev-mode screens. The activity starts on the password screen (its layout holds it); a right
 * password opens the dev-mode menu with its tabs.
 */
interface DevModeRouter {
    fun devModeScreen(): SupportAppScreen = object : SupportAppScreen() {
        override fun getFragment(): Fragment = DevModeFragment()
    }
}
