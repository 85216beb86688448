package com.microsoft.clarity.de

/**
 * The application: hands each module its dependencies, keyed by the module's dependencies
 * interface.
 */
interface c {
    fun a(): Map<Class<*>, Any>
}
