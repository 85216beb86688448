package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName

/** How the money of an offer goes out: to a bank [a] card or to a [b] wallet; neither when not chosen. */
data class s(@SerializedName("card") val a: i? = null, @SerializedName("wallet") val b: i0? = null)
