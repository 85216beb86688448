package com.microsoft.clarity.ke

/** Cicerone's fragment navigator, as the navigation screens name it. */
typealias m = ru.terrakok.cicerone.android.support.SupportAppNavigator
