package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName

/**
 * An installment payment: the [amount] due by the [date] (for a prepayment, what repays it
 * all today), the least amount [minAmount] one may pay, and the customer's [balance].
 */
data class q(
    @SerializedName("amount") val amount: Double,
    @SerializedName("date") val date: String,
    @SerializedName("minAmount") val minAmount: Double,
    @SerializedName("balance") val balance: Double,
)
