package com.microsoft.clarity.h6

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Money as the screens show it: thousands split by spaces, a comma before the kopecks, then the
 * currency ("15 000 ₽", "1 234,56 ₽").
 */
object c0 {
    /** With [fraction] the kopecks are always shown, otherwise only when there are any. */
    fun b(amount: Double, currency: String?, fraction: Boolean): String =
        format(BigDecimal.valueOf(amount), currency, fraction)

    fun d(amount: Int, currency: String?, fraction: Boolean): String =
        format(BigDecimal(amount), currency, fraction)

    fun e(amount: Double, currency: String? = null, fraction: Boolean = false): String =
        format(BigDecimal.valueOf(amount), currency, fraction)

    private fun format(amount: BigDecimal, currency: String?, fraction: Boolean): String {
        val rounded = amount.setScale(2, RoundingMode.HALF_UP)
        val whole = rounded.stripTrailingZeros().scale() <= 0
        val symbols = DecimalFormatSymbols().apply { groupingSeparator = ' '; decimalSeparator = ',' }
        val pattern = if (fraction || !whole) "#,##0.00" else "#,##0"
        val text = DecimalFormat(pattern, symbols).format(rounded)
        return if (currency.isNullOrEmpty()) text else "$text $currency"
    }
}
