package calculation

/**
 * What the loan calculator offers: amounts from [minAmount] to [maxAmount] in steps of
 * [amountStep], terms in days from [minPeriod] to [maxPeriod] in steps of [periodStep]. Above
 * [reBorrowerLimit], when given, the conditions for returning customers apply.
 */
data class CalculationData(
    val minAmount: Int,
    val maxAmount: Int,
    val amountStep: Int,
    val minPeriod: Int,
    val maxPeriod: Int,
    val periodStep: Int,
    val reBorrowerLimit: Float? = null,
)
