package com.microsoft.clarity.qd

/**
 * The state of a bank card, kept as a number (1 active, 2 expired, 3 blocked): its name and the
 * number of a name.
 */
object a {
    private val NAMES = listOf("ACTIVE", "EXPIRED", "BLOCKED")

    /** The name of [state]. */
    fun a(state: Int): String = NAMES.getOrElse(state - 1) { "null" }

    /** The text of [state]. */
    fun b(state: Int): String = a(state)

    /** The number of the state named [name]. */
    fun c(name: String): Int = NAMES.indexOf(name) + 1
}
