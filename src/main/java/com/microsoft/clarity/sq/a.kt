package com.microsoft.clarity.sq

/** The kinds of installment payment, in the order the payment type list shows them. */
enum class a {
    PREPAYMENT, SCHEDULED
}
