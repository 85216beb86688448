/*
 * Shows a web page in a RoboWebView that is wired to a presenter, a toolbar and a custom web
 * client. onViewCreated turns off the refresh layout and attaches the presenter's views. It then
 * stores the layout's webView as roboWebView, gives it webViewClient, clears cookies when the
 * arguments ask for it, and installs the toolbar as the action bar. The client shows progress when
 * a page starts and hides it when the page finishes. It passes overridden URLs to urlListener and
 * logs and reports SSL errors. Back presses leave through the presenter's router.
 */
package robot.zaimer.ru.identification.esia

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import esiaweb.EsiaWebMvpView
import esiaweb.EsiaWebPresenter
import finance.robo.android.robowebview.ABaseRoboWebViewFragment
import finance.robo.android.robowebview.RoboWebView
import javax.net.ssl.SSLException
import kotlinx.android.synthetic.main.web_view_fragment.*
import robot.zaimer.ru.R
import webclient.RoboWebViewClient

class EsiaWebFragment : ABaseRoboWebViewFragment<EsiaWebMvpView, EsiaWebPresenter>(), EsiaWebMvpView {
    private val layoutId = R.layout.web_view_fragment
    /**
     * Assigned in onViewCreated, and the client callbacks read it, so a callback that arrives
     * earlier throws because the lateinit property is still unset.
     */
    override lateinit var roboWebView: RoboWebView
    override lateinit var presenter: EsiaWebPresenter

    override fun onForceClose(forceCloseCallback: () -> Unit)  {

    }
    override fun getLayoutResId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disabled so the surrounding refresh layout does not react to gestures on this page.
        with(refreshLayout) {
            isEnabled = false
        }
        presenter.attachViews(coordinatorLayout)

        with(webView) {
            roboWebView = this
            setRoboWebViewClient(this@EsiaWebFragment.webViewClient)
            // Only an explicit true clears cookies. A missing argument or missing bundle leaves
            // them as they are.
            if (arguments?.getBoolean("arg_need_clear_cookies") == true) clearCookies()
        }

        with(toolbar) {
            this.title = getString(R.string.identification_esia_title)

            (this@EsiaWebFragment.activity as? AppCompatActivity)?.run {
                setSupportActionBar(this@with)
                supportActionBar?.o(true)
            }
        }
    }
    override fun showLoading() {

    }
    override fun hideLoading() {}
    /**
     * Returns true so the back press counts as handled after the router exits.
     */
    override fun onBackPressed(): Boolean {
        presenter.router.exit()
        return true
    }

    // ************************************************************************
    // ** WEB VIEW CLIENT **

    val webViewClient = object : RoboWebViewClient() {
        override fun provideFragmentManager() = this@EsiaWebFragment.childFragmentManager

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            roboWebView.showProgress(true)
        }

        // The base handling runs first, and the progress indicator is hidden afterwards.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            roboWebView.showProgress(false)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // URLs are forwarded only when a listener is set. The base result alone still decides
            // whether the WebView overrides the load.
            request?.url?.let { urlListener?.invoke(it.toString()) }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The log message carries the failing URL, and the exception text holds the full SSL
            // error description.
            val message = "Url: " + error.url
            val exception = SSLException(error.toString())
            Log.e("Payment ssl error", message, exception)

            // Any exception from these reporting calls is swallowed so that the base SSL handling
            // below still runs.
            try {
                i7.f_2.a().b("Payment ssl error")
                i7.f_2.a().c(exception)
            } catch (ignore: Exception) {
            }
            try {
                // An IllegalStateException from the base handler is printed rather than rethrown,
                // so it does not escape this WebView callback.
                super.onReceivedSslError(view, handler, error)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        override fun onUrlChanged(url: String) {}
        override fun onWebViewClosed() {}
    }
}
