package com.microsoft.clarity.dq

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The customer as the lender knows them: phone [a], last name [b], first name [c], middle name [d],
 * birth date [g], birth place [h], sex [i].
 */
class d(
    @SerializedName("phone") val a: String,
    @SerializedName("lastName") val b: String,
    @SerializedName("firstName") val c: String,
    @SerializedName("middleName") val d: String,
    @SerializedName("birthDate") val g: Date?,
    @SerializedName("birthPlace") val h: String?,
    @SerializedName("sex") val i: com.microsoft.clarity.bq.j?,
)
