package util

import formatting.AmountFormatter

/** Amounts as the older offer screen shows them. */
object ViewVisibilityUtils {
    /** Whole roubles, or with kopecks when [withKopecks]: "10 000 ₽". */
    fun formatAmount(amount: Float, currency: String, withKopecks: Boolean): String =
        AmountFormatter.formatMoney(if (withKopecks) amount else amount.toInt(), currency)

    /** The amount rounded to at most [digits] decimals, kopecks only when there are any: "11 120 ₽". */
    fun formatDecimalAmount(amount: Float, currency: String, digits: Int): String =
        AmountFormatter.formatMoney(amount.toBigDecimal().setScale(digits, java.math.RoundingMode.HALF_UP).stripTrailingZeros(), currency)
}
