package formatting

import android.content.Context
import java.util.Date
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

/** "11 500 ₽". */
fun Int.formatMoney(currency: String): String = AmountFormatter.formatMoney(this, currency)

/** "11 500 ₽"; an empty text when there is no amount. */
fun Float?.formatMoney(currency: String): String = this?.let { AmountFormatter.formatMoney(it, currency) } ?: ""

/** Whole roubles: "11 500 ₽". */
fun Int.formatIntMoney(currency: String): String = AmountFormatter.formatMoney(this, currency)

/** "5 дней". */
fun Int.formatDays(context: Context): String = AmountFormatter.formatDays(this, context)

/** A loan term: "5 дней". */
fun Int.formatTerm(context: Context): String = AmountFormatter.formatDays(this, context)

/** "31.12.2024". */
fun Date.formatDate(): String = AmountFormatter.formatDate(this)

/** The logo of the method's pay system. */
fun PaymentIssueMethodDTO.logoResId(): Int = when (paySystem.name) {
    "qiwi", "yandex" -> R.drawable.ic_payment_yoo_money
    "bank", "contact", "golden_crown", "test" -> R.drawable.ic_issue_method_transfer
    else -> R.drawable.ic_credit_card
}
