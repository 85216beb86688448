package com.microsoft.clarity.vh

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentManager

/**
 * The client of an in-app page. [a_4], set by RoboWebView.loadUrl, hears every page that starts
 * loading; links that are not http(s) go to [b]; a page that cannot load ends in [c].
 */
abstract class d : WebViewClient() {

    var a_4: ((result: String) -> Unit)? = null

    /** The fragment manager of the screen that shows the page. */
    abstract fun a(): FragmentManager

    /** A link the web view cannot open itself (tel:, mailto:, intent: ...). */
    abstract fun b(url: String)

    /** The page could not be loaded. */
    abstract fun c()

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        a_4?.invoke(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false
        if (url.scheme == "http" || url.scheme == "https") return false
        b(url.toString())
        return true
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) c()
    }

    /** A page with a bad certificate is never shown. */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        handler.cancel()
        c()
    }
}
