/*
 * Shows a web page whose URL, optional title and optional request headers come from the fragment
 * arguments. onViewCreated reads the URL and title, then setLoading loads the page. The web client
 * toggles the WebView progress indicator, closes this screen once navigation reaches any other
 * URL, and reports SSL errors before deferring to the base handling.
 */
package robot.zaimer.ru.web

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.e8.CrashReporter
import com.microsoft.clarity.vh.d
import javax.net.ssl.SSLException
import kotlinx.android.synthetic.main.fragment_web.*
import robot.zaimer.ru.ui.WebFragment

class SimpleWebFragment : WebFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This stays null when there are no arguments or no URL key, and setLoading then loads
        // nothing.
        url = arguments?.getString(Companion.KEY_URL)
        setToolbar(toolbar, true)
        // A missing or empty title hides the toolbar instead of setting a title.
        arguments?.getString(Companion.KEY_TITLE)?.takeIf { it.isNotEmpty() }?.let {
            setTitle(it)
        } ?: run { toolbar.visibility = View.GONE }
        getSwipeRefresh()?.isEnabled = false
        setLoading(false)
    }

    override fun onSwipeRefresh() {
        setLoading(true)
    }

    fun setLoading(isLoading: Boolean) {
        progressBarRound.isVisible = !isLoading
        getSwipeRefresh()?.isRefreshing = isLoading

        arguments?.let { args ->
            val headers = args.getSerializable(Companion.KEY_HEADERS) as? Map<String, String>
            url?.let { webView.loadUrl(it, headers ?: emptyMap(), null) }
        }

        getSwipeRefresh()?.isRefreshing = false
        progressBarRound.isVisible = false
    }

    override fun createWebViewClient(): d = object : d() {

        override fun a(): FragmentManager {
            return childFragmentManager
        }

        override fun b(url: String) {
        }

        override fun c() {

        }
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webView?.setProgressVisible(false)
        }

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            webView?.setProgressVisible(true)
            super.onPageStarted(view, url, favicon)
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            // A non-null history URL that differs from the initial one pops this fragment from the
            // parent back stack instead of recording the entry.
            if (url != null && url != this@SimpleWebFragment.url) {
                parentFragmentManager.popBackStack()
            } else {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            sslError: SslError
        ) {
            val message = "Url: ${sslError.url}"
            val error = SSLException(sslError.toString())
            Log.e("Payment ssl error", message, error)

            // Wrapped so that a failure in the crash reporter does not break the SSL callback.
            try {
                CrashReporter.getInstance().log("Payment ssl error")
                CrashReporter.getInstance().recordException(error)
            } catch (e: Exception) {
            }

            // The base handler settles the error, and an IllegalStateException from it is only
            // printed.
            try {
                super.onReceivedSslError(view, handler, sslError)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val KEY_URL = "key_web_url"
        private const val KEY_TITLE = "key_web_title"
        private const val KEY_HEADERS = "key_headers"
    }

    /**
     * The initial page URL, set in onViewCreated and compared against in doUpdateVisitedHistory.
     */
    private var url: String? = null
}
