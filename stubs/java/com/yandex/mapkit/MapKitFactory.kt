// Stands in for the Yandex MapKit SDK (a device/engine-side map component no registry serves):
// the factory that starts and stops the map engine. It keeps only whether the engine is started.
package com.yandex.mapkit

import android.content.Context

class MapKitFactory private constructor() {
    var started = false
        private set

    fun onStart() {
        started = true
    }

    fun onStop() {
        started = false
    }

    companion object {
        private val instance = MapKitFactory()

        @JvmStatic
        fun getInstance(): MapKitFactory = instance

        @JvmStatic
        fun initialize(context: Context) = Unit
    }
}
