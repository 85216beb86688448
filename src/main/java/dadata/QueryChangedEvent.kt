package dadata

/** The customer typed [query] in a searched field. */
class QueryChangedEvent(val query: String)
