package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * An installment offer: the [a]pproved amount, the amount to be issued ([b]) at the daily rate [c]
 * in percent, the sum to return ([d]) in [g] payments, the last by the date [e], in the currency
 * [f]; the promo code applied, the calculator's bounds with the price of each amount, and the
 * issue method chosen.
 */
data class p(
    @SerializedName("approvedAmount") val a: Float,
    @SerializedName("amount") val b: Float,
    @SerializedName("rate") val c: Float,
    @SerializedName("returnAmount") val d: Float,
    @SerializedName("returnDate") val e: Date?,
    @SerializedName("currency") val f: String,
    @SerializedName("payments") val g: Int,
    val promoCode: String? = null,
    val minAmount: Int = 0,
    val maxAmount: Int = 0,
    val amountStep: Int = 1,
    val term: Int = 0,
    val installmentPercents: List<Price>? = null,
    val issueMethod: s? = null
) {
    /** The price of [amount]: the daily [rate] and the [sum] to return. */
    data class Price(val amount: Int, val rate: Float, val sum: Float)
}
