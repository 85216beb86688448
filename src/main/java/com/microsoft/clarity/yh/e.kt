package com.microsoft.clarity.yh

/** The body of a request for a new login code, by the field keys of [c]. */
class e {
    /** A fresh, empty body. */
    fun a(): MutableMap<String, String> = mutableMapOf()

    companion object {
        @JvmField
        val a = e()
    }
}
