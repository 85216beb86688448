package com.microsoft.clarity.cq

/**
 * Product type stored as an int: 1 is a payday loan, 2 an installment, 0 none.
 */
object f0 {
    private val names = arrayOf("PDL", "INSTALLMENT")

    fun b(type: Int): String? = if (type == 0) null else names[type - 1]

    fun c(type: Int): String = b(type) ?: "null"

    fun d(name: String?): Int = if (name == null) 0 else names.indexOf(name).also { require(it >= 0) { name } } + 1
}
