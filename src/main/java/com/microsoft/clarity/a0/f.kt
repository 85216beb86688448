package com.microsoft.clarity.a0

/**
 * How the repayment page authorises the customer, stored as an int: ordinal + 1.
 */
object f {
    private val names = arrayOf("NONE", "TOKEN")

    fun a(auth: Int): String = names[auth - 1]

    fun c(auth: Int): String = if (auth == 0) "null" else a(auth)

    fun d(name: String): Int = names.indexOf(name).also { require(it >= 0) { name } } + 1
}
