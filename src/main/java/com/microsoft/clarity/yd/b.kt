package com.microsoft.clarity.yd

import android.content.pm.ActivityInfo

/**
 * An activity that shows messages and errors for the fragments of [com.microsoft.clarity.yd.i].
 */
interface b {
    fun X0(message: String)

    fun A2(refresh: (() -> Unit)? = null)

    fun P3(refresh: (() -> Unit)? = null)

    /** The screen orientation an activity asks for. */
    enum class a(private val value: Int) {
        SCREEN_ORIENTATION_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        SCREEN_ORIENTATION_UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        fun a(): Int = value
    }
}
