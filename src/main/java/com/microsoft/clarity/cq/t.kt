package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName
import finance.robo.android.documents.entity.Document

/**
 * A loan's details: term [a] and overdue days [b_3] in days, paid [c], amount [d], rate [e_3] in
 * percent a day, how it was paid out ([f_3] by [g]), fines [h], the dates of the order [i], of
 * the issue [k] and of the return [l], and its documents [j].
 */
class t(
    @SerializedName("term") val a: Long,
    @SerializedName("overdueDays") val b_3: Long,
    @SerializedName("paid") val c: Double,
    @SerializedName("amount") val d: Double,
    @SerializedName("rate") val e_3: Double,
    @SerializedName("paymentMethod") val f_3: String,
    @SerializedName("card") val g: String,
    @SerializedName("fines") val h: Double,
    @SerializedName("orderDate") val i: String,
    @SerializedName("documents") val j: List<Document>,
    @SerializedName("creditDate") val k: String,
    @SerializedName("backDate") val l: String,
)
