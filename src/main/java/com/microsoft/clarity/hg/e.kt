package com.microsoft.clarity.hg

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/** Hands the photos' upload events to the screens, on the main thread. */
class e {
    private val listeners = CopyOnWriteArrayList<(h) -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    fun d(event: h) {
        main.post { listeners.forEach { it(event) } }
    }

    fun a(listener: (h) -> Unit) {
        listeners += listener
    }

    fun b(listener: (h) -> Unit) {
        listeners -= listener
    }
}
