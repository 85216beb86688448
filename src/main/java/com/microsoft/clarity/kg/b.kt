/*
 * Gson fills this class from the message field of the error body.
 */
package com.microsoft.clarity.kg

import com.google.gson.annotations.SerializedName

/** The server's error body. */
class b(@SerializedName("message") private val message: String? = null) {
    fun a(): String? = message
}
