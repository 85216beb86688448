package com.microsoft.clarity.yh

/** The body of a login code check, by the field keys of [c]. */
class d {
    /** A fresh, empty body. */
    fun a(): MutableMap<String, String> = mutableMapOf()

    companion object {
        @JvmField
        val a = d()
    }
}
