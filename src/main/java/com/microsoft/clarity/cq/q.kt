package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName

/**
 * An installment payment: the amount [a] due by the date [b] (for a prepayment, what repays it
 * all today), the least amount [c] one may pay, and the customer's balance [d].
 */
data class q(
    @SerializedName("amount") val a: Double,
    @SerializedName("date") val b: String,
    @SerializedName("minAmount") val c: Double,
    @SerializedName("balance") val d: Double,
)
