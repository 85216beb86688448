package com.microsoft.clarity.yh

/** Keys of the auth request fields, as the server names them in requests and field errors. */
enum class c(private val key: String) {
    PHONE("phone"),
    CODE("code");

    fun a(): String = key
}
