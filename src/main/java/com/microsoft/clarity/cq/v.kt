package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName

/**
 * The customer's current application: its id, term [b_3] in days, amount [d], the customer's
 * name and, for a declined one, the partner's offer URL.
 */
class v(
    @SerializedName("id") val a: Long,
    @SerializedName("term") val b_3: Int,
    @SerializedName("amount") val d: Double,
    @SerializedName("name") val name: String?,
    @SerializedName("partnerUrl") val partnerUrl: String?,
)
