// Stands in for the Yandex MapKit SDK: the map's view. It shows a plain background and holds the
// stand-in Map.
package com.yandex.mapkit.mapview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mapkit.map.Map

class MapView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val map = Map()

    var started = false
        private set

    init {
        setBackgroundColor(Color.rgb(0xE8, 0xF5, 0xE9))
    }

    fun onStart() {
        started = true
    }

    fun onStop() {
        started = false
    }
}
