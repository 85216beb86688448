package com.microsoft.clarity.cq

import com.google.gson.annotations.SerializedName

/** The customer's data to bring up to date: [a] the monthly income in rubles. */
class k(@SerializedName("income") val a: Int)
