package kd

/** The address as a page: without spaces around, its query, fragment or trailing slashes. */
fun String.normalize(): String = trim().substringBefore('#').substringBefore('?').trimEnd('/')
