package com.microsoft.clarity.h6

/** This amount as money (see [c0.e]). */
fun Double.e(currency: String? = null, fraction: Boolean = false): String = c0.e(this, currency, fraction)
