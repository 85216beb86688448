package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName
import finance.robo.android.documents.entity.Document

/**
 * The installment's details: amount [b] for [c] months, its documents [d], the next mandatory
 * payment [e], what repays it all today [f], the daily rate [g], how it was issued ([i] to [j]),
 * the next payment's date [k], the last one's [l] and the days overdue [m].
 */
class f(
    @SerializedName("id") val a: Long,
    @SerializedName("amount") val b: Double,
    @SerializedName("months") val c: Int,
    @SerializedName("documents") val d: List<Document>,
    @SerializedName("mandatoryPayment") val e: Double,
    @SerializedName("amountToday") val f: Double,
    @SerializedName("rate") val g: Double,
    @SerializedName("paymentMethod") val i: String,
    @SerializedName("card") val j: String,
    @SerializedName("nextPaymentDate") val k: String,
    @SerializedName("endDate") val l: String,
    @SerializedName("overdueDays") val m: Int,
)
