package com.microsoft.clarity.kh

import android.content.Context

/** Numbers the notifications shown, so that each push gets a notification of its own. */
class c(context: Context) {

    private val preferences = context.getSharedPreferences("push_notifications", Context.MODE_PRIVATE)

    /** The next notification id. */
    @Synchronized
    fun a(): Int {
        val id = preferences.getInt("last_id", 0) + 1
        preferences.edit().putInt("last_id", id).apply()
        return id
    }

    /** Forgets the ids shown, as at logout. */
    fun b() {
        preferences.edit().clear().apply()
    }
}
