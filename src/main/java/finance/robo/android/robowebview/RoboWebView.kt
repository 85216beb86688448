/*
 * Wraps a WebView and a progress view, inflated from one layout, inside a ConstraintLayout. On
 * creation it turns on JavaScript and DOM storage and installs default clients. Callers can swap
 * in a d client through setRoboWebViewClient. loadUrl then attaches its callback to that client
 * before loading, so the client must be set before the load.
 */
package finance.robo.android.robowebview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.microsoft.clarity.vd.b
import com.microsoft.clarity.vh.d
import robot.zaimer.ru.R

class RoboWebView : ConstraintLayout {

    /**
     * Kept so loadUrl can attach callbacks. It stays null until setRoboWebViewClient is called,
     * and until then loadUrl callbacks are dropped.
     */
    private var webViewClient: d? = null
    val webView: WebView?
    private val progressView: View?

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val inflatedView = try {
            View.inflate(context, R.layout.robo_webview, this)
        } catch (e: Throwable) {
            null
        }
        webView = inflatedView?.findViewById(R.id.custom_webview)
        progressView = inflatedView?.findViewById(R.id.web_progress)

        webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            setWebViewClient(WebViewClient())
            webChromeClient = WebChromeClient()
        }
    }

    fun clearCookies() {
        // From API 22, cookies are removed asynchronously with no completion callback, then
        // flushed to persistent storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            // Older API levels clear cookies through CookieSyncManager
            val cookieSyncManager: CookieSyncManager = CookieSyncManager.createInstance(context)
            cookieSyncManager.startSync()
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncManager.stopSync()
            cookieSyncManager.sync()
        }
    }

    /**
     * The modifier receives the WebView's current user agent, so it can extend rather than replace
     * it. For example, a modifier returning it + " App" yields the default string followed by "
     * App".
     */
    fun setCustomUserAgent(userAgentModifier: (userAgent: String) -> String) {
        webView?.settings?.let { settings ->
            settings.userAgentString = userAgentModifier(settings.userAgentString)
        }
    }

    fun setRoboWebViewClient(webViewClient: d) {
        this.webViewClient = webViewClient

        webView?.webViewClient = webViewClient
    }

    fun loadUrl(url: String, headers: Map<String, String>, callback: ((result: String) -> Unit)?) {
        // This replaces any callback left from an earlier load. Only the most recent load's
        // callback is kept on the client.
        webViewClient?.a_4 = callback

        webView?.loadUrl(url, headers)
    }

    fun setDownloadListener(listener: DownloadListener) {
        webView?.setDownloadListener(listener)
    }

    fun setWebChromeClient(webChromeClient: WebChromeClient) {
        webView?.webChromeClient = webChromeClient
    }

    fun setProgressVisible(visible: Boolean) {
        progressView?.let { b.o(it, visible) }
    }
}
