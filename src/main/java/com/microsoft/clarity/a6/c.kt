package com.microsoft.clarity.a6

import android.content.Context
import formatting.AmountFormatter
import java.util.Date
import robot.zaimer.ru.R

/** Periods as the screens write them. */
object c {
    /** [days] with the word for days in the right form ("1 день", "5 дней"). */
    /** The digits of [text]. */
    fun e(text: String): String = text.filter { it.isDigit() }

    fun i(days: Int, context: Context): String = context.resources.getQuantityString(R.plurals.plurals_days, days, days)

    /** A whole [amount] of money with its [currency] ("1 500 ₽"). */
    fun k(amount: Int, currency: String): String = AmountFormatter.formatMoney(amount, currency)

    /** A sum of money with its [currency], as [k] writes it. */
    fun j(amount: Float, currency: String): String = AmountFormatter.formatMoney(amount, currency)

    /** A date as "31.12.2024"; no date gives an empty text. */
    fun g(date: Date?): String = date?.let { AmountFormatter.formatDate(it) }.orEmpty()
}
