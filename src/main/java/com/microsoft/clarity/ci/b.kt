package com.microsoft.clarity.ci

/** An issuer offered for its subdivision [code]: picking it puts the code in the field. */
class b(val name: String, val code: String) {
    override fun toString() = code
}
