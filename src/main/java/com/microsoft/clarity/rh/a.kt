package com.microsoft.clarity.rh

/** A reason offered with a low rating: its key [a], sent with the review, and its label [b]. */
class a(val a: String, val b: String)
