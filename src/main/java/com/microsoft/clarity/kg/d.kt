package com.microsoft.clarity.kg

/** One photo file to send: its type name [a], file extension [b] and bytes [c]. */
class d(val a: String, val b: String, val c: ByteArray)
