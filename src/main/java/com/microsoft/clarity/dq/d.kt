package com.microsoft.clarity.dq

import com.google.gson.annotations.SerializedName

/** The customer's profile: last ([b]), first ([c]) and middle ([d]) name and the phone. */
class d(
    @SerializedName("phone") val a: String,
    @SerializedName("lastName") val b: String,
    @SerializedName("firstName") val c: String,
    @SerializedName("middleName") val d: String,
)
