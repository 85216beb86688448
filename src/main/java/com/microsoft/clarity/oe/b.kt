package com.microsoft.clarity.oe

/** An activity told when one of its screens is created. */
interface b {
    fun a()
}
