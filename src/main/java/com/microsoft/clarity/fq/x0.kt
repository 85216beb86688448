package com.microsoft.clarity.fq

/** Which limit of new loans the customer has reached. */
enum class x0 {
    DAILY_LOANS_LIMIT_EXCEEDED, MONTHLY_LOANS_LIMIT_EXCEEDED, DAILY_AMOUNT_LIMIT_EXCEEDED, MONTHLY_AMOUNT_LIMIT_EXCEEDED
}
