// Stands in for the Yandex MapKit SDK: the map of a MapView. It draws nothing; it keeps the camera,
// the placemarks and the listeners, and [tap] and [drag] hand a point to the listeners as a
// finger on the real map would.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

class Map {
    private val cameraListeners = mutableListOf<CameraListener>()
    private val inputListeners = mutableListOf<InputListener>()

    var cameraPosition = CameraPosition(Point(55.7558, 37.6173), 10f, 0f, 0f)
        private set

    val mapObjects = MapObjectCollection()

    var selectedGeoObject = false
        private set

    fun addCameraListener(listener: CameraListener) {
        cameraListeners += listener
    }

    fun addInputListener(listener: InputListener) {
        inputListeners += listener
    }

    fun deselectGeoObject() {
        selectedGeoObject = false
    }

    /** Moves the camera as the app asks. */
    fun move(position: CameraPosition) = moveCamera(position, CameraUpdateReason.APPLICATION)

    /** A tap on the map at [point]. */
    fun tap(point: Point) = inputListeners.toList().forEach { it.onMapTap(this, point) }

    /** A drag of the map that ends with [point] under its centre. */
    fun drag(point: Point) = moveCamera(cameraPosition.copy(target = point), CameraUpdateReason.GESTURES)

    private fun moveCamera(position: CameraPosition, reason: CameraUpdateReason) {
        cameraListeners.toList().forEach { it.onCameraPositionChanged(this, cameraPosition, reason, false) }
        cameraPosition = position
        cameraListeners.toList().forEach { it.onCameraPositionChanged(this, position, reason, true) }
    }
}

/** The objects drawn on the map: here the placemarks' points. */
class MapObjectCollection {
    val placemarks = mutableListOf<Point>()

    fun addPlacemark(point: Point) {
        placemarks += point
    }

    fun clear() = placemarks.clear()
}
