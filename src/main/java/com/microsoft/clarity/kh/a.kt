package com.microsoft.clarity.kh

import retrofit2.Retrofit

/**
 * The push service's API settings: the client that reaches the backend, how often a push job
 * may run before it gives up ([e]) and which answers of the server are worth a retry ([d]).
 */
class a(
    val retrofit: Retrofit,
    val e: Int = 3,
    val d: Set<Int> = setOf(401, 408, 429, 500, 502, 503, 504)
)
