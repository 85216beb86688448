package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName
import java.util.Date

/** One payment of an installment schedule: its date [a] and [b] amount. */
data class b0(@SerializedName("date") val a: Date?, @SerializedName("amount") val b: Float)
