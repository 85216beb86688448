package com.microsoft.clarity.df

/** A query for suggestions of one part of the name, as the suggestion service names the parts. */
abstract class a(val query: String, val part: String)
