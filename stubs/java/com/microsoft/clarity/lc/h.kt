/* Stand-in for the support chat SDK's event data (not served here): the data as JSON text. */
package com.microsoft.clarity.lc

class h(private val json: String?) {
    override fun toString(): String = json ?: "{}"
}
