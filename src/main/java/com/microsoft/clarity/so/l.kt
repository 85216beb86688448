package com.microsoft.clarity.so

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder

/**
 * The registration flow's navigator holder: its own Cicerone around [router], so the flow's
 * child container navigates apart from the main one.
 */
class l(val router: com.microsoft.clarity.bs.f) : NavigatorHolder by Cicerone.create(router).navigatorHolder
