package com.microsoft.clarity.cq

/** Type of a payment history transaction. */
enum class m {
    ISSUE, PAYMENT, PROLONGATION
}
