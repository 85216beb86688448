package com.microsoft.clarity.cq

/** Status of a loan application. */
enum class w {
    IN_PROCESS, ISSUED, CLOSED, DECLINED
}
