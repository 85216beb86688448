package com.microsoft.clarity.df

/** A query for suggestions of the отчества. */
class e(query: String) : a(query, "patronymic")
