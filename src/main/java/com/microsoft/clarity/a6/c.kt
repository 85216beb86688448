package com.microsoft.clarity.a6

import android.content.Context
import robot.zaimer.ru.R

/** Periods as the screens write them. */
object c {
    /** [days] with the word for days in the right form ("1 день", "5 дней"). */
    /** The digits of [text]. */
    fun e(text: String): String = text.filter { it.isDigit() }

    fun i(days: Int, context: Context): String = context.resources.getQuantityString(R.plurals.plurals_days, days, days)
}
