package com.microsoft.clarity.cq

/** How a payment ended, as the payment screens report it. */
enum class z {
    SUCCESS, PROCESS, FAIL
}
