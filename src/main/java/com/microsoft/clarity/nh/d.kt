package com.microsoft.clarity.nh

import com.microsoft.clarity.kh.a as ApiConfig
import java.io.IOException

/**
 * The server error mapper: answers the config lists as passing (no session yet, a server error)
 * and lost connections are retried; any other error is final.
 */
class d(private val config: ApiConfig) : b {

    override fun a(code: Int): b.a = if (code in config.d) b.a.NEED_RETRY else b.a.FAIL

    override fun b(error: Throwable): b.a = if (error is IOException) b.a.NEED_RETRY else b.a.FAIL
}
