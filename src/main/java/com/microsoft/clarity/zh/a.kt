package com.microsoft.clarity.zh

/** The list of address suggestions, under the name the part-by-part form uses. */
typealias a = suggestions.AddressSuggestionsAdapter
