package com.microsoft.clarity.oe

/** Told when an item of a list is clicked. */
interface e<T> {
    fun o2(item: T)
}
