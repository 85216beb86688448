package com.microsoft.clarity.ao

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/**
 * The loans tab's navigator holder: its own Cicerone around [router], so that the tab's screens
 * open inside the tab's container.
 */
class a(val router: Router) : NavigatorHolder by Cicerone.create(router).navigatorHolder
