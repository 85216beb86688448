package com.microsoft.clarity.fh

/** What the PIN code screen is for. */
enum class k {
    /** A first PIN code, entered twice. */
    CREATE,

    /** The PIN code that unlocks the app on a later start. */
    CHECK,

    /** A new PIN code in place of the current one. */
    CHANGE
}
