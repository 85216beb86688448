package offer

import java.util.Date

/** The older offer: the approved and issued amounts, the daily rate, the sum to return and its date. */
data class CreditOffer(
    val approvedAmount: Float,
    val issuanceAmount: Float,
    val creditRate: Float,
    val returnAmount: Float,
    val returnDate: Date?,
    val currency: String
)
