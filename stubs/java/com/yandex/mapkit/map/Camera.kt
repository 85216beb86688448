// Stands in for the Yandex MapKit SDK: the camera's position, why it moved and the map's listeners.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

data class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

enum class CameraUpdateReason { GESTURES, APPLICATION }

interface CameraListener {
    fun onCameraPositionChanged(map: Map, cameraPosition: CameraPosition, reason: CameraUpdateReason, finished: Boolean)
}

interface InputListener {
    fun onMapTap(map: Map, point: Point)
    fun onMapLongTap(map: Map, point: Point)
}
