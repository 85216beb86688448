package com.microsoft.clarity.wt

/** Cicerone's navigator, as the activities name it. */
typealias d = ru.terrakok.cicerone.Navigator
