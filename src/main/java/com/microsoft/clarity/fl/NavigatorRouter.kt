package com.microsoft.clarity.fl

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator

/**
 * A router with its own navigator holder, for a container screen's child navigation. Its screen
 * (SmartRootFragment) pops every entry on back, so its root is no back-stack entry.
 */
class NavigatorRouter : Router() {
    private val cicerone = Cicerone.create(this).navigatorHolder

    val holder: NavigatorHolder = object : NavigatorHolder by cicerone {
        override fun setNavigator(navigator: Navigator) = cicerone.setNavigator(navigator.also { (it as? SupportAppNavigator)?.keepsRoot = false })
    }
}
