package documentlist

/** A list's source of rows: the v2 adapter of its items (the holder type is the adapter's own). */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ListSource<DATA, HOLDER> = com.microsoft.clarity.se.b<DATA>
