package com.microsoft.clarity.ke

/** Cicerone's navigator holder, as the navigation screens name it. */
typealias l = ru.terrakok.cicerone.NavigatorHolder
