package com.microsoft.clarity.ci

/** An issuer offered by its [name]: picking it puts the name in the field. */
class c(val name: String, val code: String) {
    override fun toString() = name
}
