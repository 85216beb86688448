package com.microsoft.clarity.ea

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates relative to a calendar, for the ranges of the date fields, and dates as the screens write them, in Russian. */
object h {
    /** [calendar]'s day in [year]. */
    fun x(calendar: Calendar, year: Int): Date = calendar.apply { set(Calendar.YEAR, year) }.time

    /** [calendar]'s day [years] years later (earlier when negative). */
    fun i(calendar: Calendar, years: Int): Date = calendar.apply { add(Calendar.YEAR, years) }.time

    fun p(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale("ru")).format(date)
}
