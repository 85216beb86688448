package com.microsoft.clarity.jg

import com.microsoft.clarity.rg.PhotoIdNavigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The photo ID part's dependencies, for the classes that are not created by Koin (the upload job,
 * the container screen); it hands out the objects of the Koin photo module.
 */
class b(dependencies: Map<Class<*>, Any>?, parent: Any? = null) : KoinComponent {
    fun V(): com.microsoft.clarity.ig.c = get()

    fun b(): com.microsoft.clarity.ed.e.a = get()

    fun W(): com.microsoft.clarity.hg.e = get()

    fun F(): PhotoIdNavigation = get()

    companion object {
        /** The one component, made on first use. */
        var h: b? = null
    }
}
