package com.microsoft.clarity.fq

/** What a payment does to the loan. */
enum class r {
    CLOSE, PARTIAL, PROLONG
}
