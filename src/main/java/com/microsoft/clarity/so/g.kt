package com.microsoft.clarity.so

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder

/**
 * The guest shell's navigator holder: its own Cicerone around [router], so the shell's child
 * container navigates apart from the main one.
 */
class g(val router: i) : NavigatorHolder by Cicerone.create(router).navigatorHolder
