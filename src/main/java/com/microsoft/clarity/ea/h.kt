package com.microsoft.clarity.ea

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the screens write them, in Russian. */
object h {
    fun p(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale("ru")).format(date)
}
