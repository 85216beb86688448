package com.microsoft.clarity.es

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/**
 * The duplicate-customer flow's navigator holder: its own Cicerone around [router], so the flow's
 * child container navigates apart from the registration one.
 */
class d(val router: Router) : NavigatorHolder by Cicerone.create(router).navigatorHolder
