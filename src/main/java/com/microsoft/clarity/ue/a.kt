package com.microsoft.clarity.ue

/** An input that shows its own error text. */
interface a {
    fun setError(error: CharSequence?)
}
