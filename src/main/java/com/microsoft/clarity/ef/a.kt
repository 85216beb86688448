package com.microsoft.clarity.ef

/** A query for passport issuers. */
abstract class a(val query: String)
