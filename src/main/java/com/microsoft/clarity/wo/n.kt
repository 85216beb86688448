package com.microsoft.clarity.wo

/** A file attached to the complaint: its [name], [size] in bytes and where it is ([uri]). */
data class n(val name: String, val size: Long, val uri: String)
