package com.microsoft.clarity.fq

/** State of a loan's prolongation. */
enum class d2 {
    AVAILABLE, WAITING_FOR_PAYMENT, WAITING_FOR_ACTIVATE, WAITING_FOR_ACTIVATE_WITHOUT_REDIRECT, IN_PROCESS
}
