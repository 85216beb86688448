package com.microsoft.clarity.wm

/** How urgent a notice on the loan screen is. */
enum class q {
    INFO, WARN
}
