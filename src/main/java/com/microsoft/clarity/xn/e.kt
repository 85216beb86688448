package com.microsoft.clarity.xn

/** How a prolongation ended, as the prolongation screens report it. */
enum class e {
    SUCCESS, PROCESS, FAIL
}
