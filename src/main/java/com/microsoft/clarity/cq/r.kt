package com.microsoft.clarity.cq

/** The price of an installment amount: the rate [a] in percent and the sum [b] to return. */
data class r(val a: Float, val b: Float)
