package com.microsoft.clarity.ls

/** A row of the finance data's drop-downs: [a] the id, [b] the text. */
data class b(val a: Int, val b: String) {
    override fun toString() = b
}
