package com.microsoft.clarity.kh

import android.content.Context

/** The push token and whether the backend knows it, kept in the preferences "push". */
class b(val context: Context) {

    /** Where the token stands with the backend. */
    enum class a { UNREGISTERED, REGISTERED, INVALIDATED }

    private val preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE)

    /** The push token the messaging service gave last, or null. */
    fun c(): String? = preferences.getString("token", null)

    fun d(token: String) {
        preferences.edit().putString("token", token).apply()
    }

    fun f(): a = preferences.getString("state", null)?.let { a.valueOf(it) } ?: a.UNREGISTERED

    fun e(state: a) {
        preferences.edit().putString("state", state.name).apply()
    }
}
