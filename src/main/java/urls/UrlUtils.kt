package urls

/** Addresses compared as pages: without spaces around, a fragment or trailing slashes. */
object UrlUtils {
    fun normalize(url: String): String = url.trim().substringBefore('#').trimEnd('/')
}
