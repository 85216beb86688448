package formatting

import android.content.Context
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import robot.zaimer.ru.R

/** Money, dates and day counts as the screens show them. */
object AmountFormatter {
    private val locale = Locale("ru", "RU")
    private val symbols = DecimalFormatSymbols(locale).apply {
        groupingSeparator = ' '
        decimalSeparator = ','
    }

    /** Digits grouped by three, kopecks only when there are any, then the currency sign: "11 500 ₽". */
    fun formatMoney(amount: Number, rurSign: String): String {
        val value = amount.toDouble()
        val pattern = if (value % 1.0 == 0.0) "#,##0" else "#,##0.00"
        return "${DecimalFormat(pattern, symbols).format(value)} $rurSign"
    }

    /** As [formatMoney]; the loan and limit screens call it so. */
    fun formatAmount(amount: Number, rurSign: String): String = formatMoney(amount, rurSign)

    /** Whole rubles: "150 ₽"; none counts as 0. */
    fun formatIntAmount(amount: Int?, rurSign: String): String = formatMoney(amount ?: 0, rurSign)

    /** Whole rubles: "1 040 ₽". */
    fun formatWholeMoney(amount: Int, rurSign: String): String = formatMoney(amount, rurSign)

    /** Digits grouped by three, no currency: "20 000". */
    fun formatNumber(number: Number): String = DecimalFormat("#,##0", symbols).format(number.toDouble())

    /** "31.12.2024 14:05". */
    fun formatDateTime(date: Date): String = SimpleDateFormat("dd.MM.yyyy HH:mm", locale).format(date)

    /** "31.12.2024"; an empty text when there is no date. */
    fun formatDate(date: Date?): String = date?.let { SimpleDateFormat("dd.MM.yyyy", locale).format(it) } ?: ""

    /** "1 день", "2 дня", "5 дней". */
    fun formatDays(days: Int, context: Context): String =
        context.resources.getQuantityString(R.plurals.core_lists_days, days, days)
}
