package com.microsoft.clarity.df

/** A query for suggestions of the фамилии. */
class f(query: String) : a(query, "surname")
