package com.microsoft.clarity.nh

/** Tells what a failed call to the backend means for the job that made it. */
interface b {

    /** A push job's outcome. */
    enum class a { SUCCESS, FAIL, NEED_RETRY }

    /** The outcome of an error answer with HTTP status [code]. */
    fun a(code: Int): a

    /** The outcome of a call that threw [error]. */
    fun b(error: Throwable): a
}
