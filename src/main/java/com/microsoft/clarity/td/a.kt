package com.microsoft.clarity.td

/** The calculator's choice: amount [a] and term [b] in days. */
data class a(val a: Int, val b: Int)
