/*
 * Stand-in for the support chat SDK's chat view (not served here). It loads no chat: started, it is
 * ready at once and tells so through its callback; the scripts and events it is given are kept.
 */
package com.microsoft.clarity.lc

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class f(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    /** The chat's id. */
    var d: String? = null

    /** Whether the chat is ready for scripts. */
    var r = false

    /** The scripts run in the chat, in order. */
    val scripts = mutableListOf<String>()

    /** The events sent to the chat, by name. */
    val events = mutableListOf<Pair<String, String>>()

    /** The chat's callback: event [name] with [data]. */
    open fun a(name: String, data: String) {}

    /** Runs [script] in the chat. */
    fun b(script: String) {
        scripts += script
    }

    /** Sends the chat event [name] with [data]. */
    fun c(name: String, data: h) {
        events += name to data.toString()
    }

    /** Starts the chat of id [d]. */
    fun f() {
        r = true
        a("ready", "{}")
    }
}
