package com.microsoft.clarity.fl

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/** A router with its own navigator holder, for a container screen's child navigation. */
class NavigatorRouter : Router() {
    val holder: NavigatorHolder = Cicerone.create(this).navigatorHolder
}
