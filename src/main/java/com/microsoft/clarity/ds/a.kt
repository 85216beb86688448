package com.microsoft.clarity.ds

/** A name as the customer typed it. */
data class a(val firstName: String, val lastName: String, val middleName: String)
