package pro.userx

import android.webkit.WebView

/**
 * Stand-in for the UserX session-replay SDK (pro.userx.UserX), which cannot be had: it records
 * nothing and only keeps the web view it was last given.
 */
object UserX {
    var webView: WebView? = null
        private set

    @JvmStatic
    fun setWebView(webView: WebView, mask: String) {
        this.webView = webView
    }

    /** The views kept out of the recordings (weakly held). */
    val sensitiveViews: MutableSet<android.view.View> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())

    @JvmStatic
    fun addSensitiveView(view: android.view.View) {
        sensitiveViews += view
    }
}
