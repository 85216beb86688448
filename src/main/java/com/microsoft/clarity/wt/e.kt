package com.microsoft.clarity.wt

/** Cicerone's navigator holder, as the activities name it. */
typealias e = ru.terrakok.cicerone.NavigatorHolder
