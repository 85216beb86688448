package com.microsoft.clarity.gf

/** One kind of data the app collects: [a] its name, [b] what it is used for (both may hold HTML). */
data class a(val a: String, val b: String)
