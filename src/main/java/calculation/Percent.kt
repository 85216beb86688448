package calculation

/**
 * The price of one (amount, term) pair of the calculator: the daily [rate] in percent, the
 * [overpayment] on top of the amount, and the [discount] in percent taken off the overpayment.
 */
data class Percent(
    val rate: Float,
    val overpayment: Float,
    val discount: Int = 0,
)
