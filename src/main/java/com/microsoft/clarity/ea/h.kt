package com.microsoft.clarity.ea

import java.util.Calendar
import java.util.Date

/** Dates relative to a calendar, for the ranges of the date fields. */
object h {
    /** [calendar]'s day in [year]. */
    fun x(calendar: Calendar, year: Int): Date = calendar.apply { set(Calendar.YEAR, year) }.time

    /** [calendar]'s day [years] years later (earlier when negative). */
    fun i(calendar: Calendar, years: Int): Date = calendar.apply { add(Calendar.YEAR, years) }.time
}
