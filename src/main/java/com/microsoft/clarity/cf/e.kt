package com.microsoft.clarity.cf

/** The suggestions found for a query, under the name the part-by-part form uses. */
typealias e = dadata.SuggestionResults
