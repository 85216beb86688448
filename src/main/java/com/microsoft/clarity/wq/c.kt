package com.microsoft.clarity.wq

import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

/** Where the intro leads. */
class c(private val router: Router) {
    /** The intro is over: the guest shell becomes the root. */
    fun y0() = router.newRootScreen(Screens.Guest)
}
