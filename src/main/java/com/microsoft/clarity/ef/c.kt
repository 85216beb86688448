package com.microsoft.clarity.ef

/** Issuers whose name starts with [query]. */
class c(query: String) : a(query)
