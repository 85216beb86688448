package com.microsoft.clarity.cq

/** The payment system of a bank card. */
enum class h {
    VISA, MASTERCARD, MIR, MAESTRO, UNKNOWN
}
