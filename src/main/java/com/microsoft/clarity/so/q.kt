package com.microsoft.clarity.so

import com.microsoft.clarity.wn.UpgradeLimitRouter
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder

/** The limit-upgrade container's navigator holder, around [router]. */
class q(val router: UpgradeLimitRouter) : NavigatorHolder by Cicerone.create(router).navigatorHolder
