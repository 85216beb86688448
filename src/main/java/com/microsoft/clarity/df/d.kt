package com.microsoft.clarity.df

/** A query for suggestions of the имени. */
class d(query: String) : a(query, "name")
