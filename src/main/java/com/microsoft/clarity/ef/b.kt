package com.microsoft.clarity.ef

/** Issuers whose subdivision code starts with [query]. */
class b(query: String) : a(query)
