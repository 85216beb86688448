package com.microsoft.clarity.ln

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A credit offer: the [a]pproved amount, the amount to be issued ([b_3]) for [term] days at the
 * daily rate [c] in percent, the sum to return ([d]) by the date [e], in the currency [f_3]; the
 * promo code applied with its discount, the term the lender advises, the calculator's bounds and
 * the price of each (amount, term) pair, and the issue method chosen.
 */
data class d(
    @SerializedName("approvedAmount") val a: Float,
    @SerializedName("amount") val b_3: Float,
    @SerializedName("rate") val c: Float,
    @SerializedName("returnAmount") val d: Float,
    @SerializedName("returnDate") val e: Date?,
    @SerializedName("currency") val f_3: String,
    val product: String? = null,
    val term: Int = 0,
    val promoCode: String? = null,
    val discount: Int = 0,
    val recommendedTerm: Int? = null,
    val minAmount: Int = 0,
    val maxAmount: Int = 0,
    val amountStep: Int = 1,
    val minTerm: Int = 0,
    val maxTerm: Int = 0,
    val termStep: Int = 1,
    val percents: List<Price>? = null,
    val issueMethod: com.microsoft.clarity.cq.s? = null
) {
    /** The price of the pair ([amount], [term]): the daily [rate] and the interest ([overpayment]). */
    data class Price(val amount: Int, val term: Int, val rate: Float, val overpayment: Float)
}
