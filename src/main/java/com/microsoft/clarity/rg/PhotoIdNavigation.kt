package com.microsoft.clarity.rg

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/** The photo ID container's router: its commands show the steps inside the container. */
class PhotoIdRouter : Router()

/** The photo ID container's navigator holder, around [router]. */
class PhotoIdNavigation(val router: PhotoIdRouter) : NavigatorHolder by Cicerone.create(router).navigatorHolder
