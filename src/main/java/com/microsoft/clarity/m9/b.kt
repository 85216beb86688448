package com.microsoft.clarity.m9

import android.content.Context
import com.microsoft.clarity.de.c

/** Finds the dependencies the application hands the modules. */
object b {
    fun i(context: Context): Map<Class<*>, Any> = (context.applicationContext as c).a()
}
