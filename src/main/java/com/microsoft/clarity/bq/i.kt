package com.microsoft.clarity.bq

import com.google.gson.annotations.SerializedName

/** A report sent about the customer's loans: its [name], [date], the [year] and category it is filed under, and its file. */
class i(
    @SerializedName("id") val a: String,
    @SerializedName("name") val name: String,
    @SerializedName("date") val date: String,
    @SerializedName("year") val year: String,
    @SerializedName("categoryCode") val categoryCode: String,
    @SerializedName("category") val category: String,
    @SerializedName("url") val url: String,
)
