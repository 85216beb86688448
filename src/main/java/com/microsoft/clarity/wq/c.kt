package com.microsoft.clarity.wq

import ru.terrakok.cicerone.Router

/** Where the intro leads. */
class c(private val router: Router) {
    /** The intro is over: the guest shell follows once it is in the build (its geo dialog is not yet). */
    fun y0() = Unit
}
