package webclient

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentManager

/**
 * The app's web view client under the names its screens override: the host's fragment manager,
 * a changed address, a retry. Every link and every failed page goes through the screen's own
 * [shouldOverrideUrlLoading] and [onReceivedError] by address.
 */
abstract class BaseWebViewClient : com.microsoft.clarity.vh.d() {
    abstract fun getHostFragmentManager(): FragmentManager

    abstract fun onUrlChanged(url: String)

    abstract fun onRetry()

    final override fun a(): FragmentManager = getHostFragmentManager()

    final override fun b(url: String) = onUrlChanged(url)

    final override fun c() = onRetry()

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        request?.url?.let { shouldOverrideUrlLoading(view, it.toString()) } ?: false

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) onReceivedError(view, error?.errorCode ?: android.webkit.WebViewClient.ERROR_UNKNOWN, error?.description?.toString(), request.url.toString())
    }
}
