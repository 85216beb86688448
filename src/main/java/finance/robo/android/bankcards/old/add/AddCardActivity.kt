/*
 * Hosts a WebView where a bank card is added, with the presenter driving the screen through the
 * view callbacks and the WebView client reporting every requested URL back to it via onUrl.
 * Requests the presenter marks with isCardUrl are fetched by the activity itself with an
 * Authorization header taken from the session, and the body is handed back to the WebView as UTF-8
 * HTML. Each page start settles the result: a "cabinet/obtainingmethod" URL finishes as cancelled,
 * and a match with the presenter's success page is tracked and finishes with RESULT_OK. onCreate
 * installs both clients and gives the presenter its layout; SSL errors are logged, reported and
 * shown in a single dialog.
 */
package finance.robo.android.bankcards.old.add

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.util.Xml
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import finance.robo.android.core.ui.SimpleYesNoDialog

import hc.AddCardPresenter
import hc.AddCardView

import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedHashMap

import javax.net.ssl.SSLException

import com.microsoft.clarity.e8.CrashReporter as Crash

import moxy.presenter.InjectPresenter
import org.koin.android.ext.android.inject

import robot.zaimer.ru.network.Session

import robot.zaimer.ru.network.Api

import robot.zaimer.ru.R
import robot.zaimer.ru.support.BaseSupportDialogFragment

import kd.normalize

import gc.BaseActivity

class AddCardActivity : BaseActivity(), AddCardView {

    /**
     * Koin resolves the session lazily, on first use in authorizationHeader.
     */
    private val session: Session by inject()

    private val api: Api by inject()
    /**
     * Moxy injects this presenter; every view callback and the inner WebView client call into it.
     */
    @InjectPresenter
    lateinit var presenter: AddCardPresenter

    override fun showError() {
        // The retry button runs presenter.onLoad again.
        showRetryDialog(getString(R.string.error_something_went_wrong), getString(R.string.repeat)) { presenter.onLoad() }
    }

    override fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Joins token type and token with a space, so a type "Bearer" and token "abc" give "Bearer
     * abc"; an inactive session gives null.
     */
    private fun authorizationHeader(): String? {
        return if (session.isActive()) {
            "${session.tokenType()} ${session.token}"
        } else null
    }

    override fun finishSuccessfully() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showUrl(url: String, authorized: Boolean) {
        // These headers apply only to this top-level load. When authorized is true but the session
        // is inactive, the header is sent with an empty value.
        findViewById<WebView>(R.id.webView).loadUrl(url, LinkedHashMap<String, String>().also {
            if (authorized) it["Authorization"] = authorizationHeader() ?: ""
        })
    }

    override fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun showRoundProgressBar() {
        findViewById<View>(R.id.progressBarRound).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The round spinner is hidden only after super has handled the back press.
        findViewById<View>(R.id.progressBarRound).visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card)

        findViewById<WebView>(R.id.webView).webViewClient = AddCardWebViewClient()
        findViewById<WebView>(R.id.webView).webChromeClient = AddCardChromeClient()
        // Pull-to-refresh is turned off, so the layout only wraps the WebView.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setEnabled(false)

        // The presenter receives the CoordinatorLayout that holds the WebView.
        presenter.setViews(findViewById<CoordinatorLayout>(R.id.layoutWebView))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home behaves like back, and main_call opens the support dialog under the tag "support".
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.main_call -> {
            BaseSupportDialogFragment().show(supportFragmentManager, "support")
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Has no overrides, so the WebView keeps the default chrome behaviour.
     */
    private inner class AddCardChromeClient : WebChromeClient()

    private inner class AddCardWebViewClient : WebViewClient() {

        /**
         * getInputStream performs the request and throws on connection failures and on HTTP error
         * statuses, which the callers catch. The result is always labelled text/html in UTF-8,
         * whatever the server declares.
         */
        private fun fetchAuthorized(url: String): WebResourceResponse {
            val urlConnection = URL(url).openConnection() as HttpURLConnection
            urlConnection.setRequestProperty("Authorization", authorizationHeader())

            return WebResourceResponse("text/html", Xml.Encoding.UTF_8.toString(), urlConnection.getInputStream())
        }

        /**
         * Older string overload. WebView calls it off the main thread, which is why the error
         * dialog is posted with runOnUiThread.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse? {
            presenter.onUrl(url)

            if (presenter.isCardUrl(url)) {
                return try {
                    fetchAuthorized(url)
                } catch (t: Throwable) {
                    runOnUiThread { showRetryErrorDialog() }
                    finish()
                    // After a failed fetch the activity finishes and the request falls back to the
                    // WebView's default handling.
                    super.shouldInterceptRequest(view, url)
                }
            } else {
                return super.shouldInterceptRequest(view, url)
            }
        }

        /**
         * Newer overload with the same card-URL logic; returning null lets the WebView load the
         * request itself.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
            val url = request.url.toString()
            presenter.onUrl(url)

            if (presenter.isCardUrl(url)) {
                return try {
                    fetchAuthorized(url)
                } catch (t: Throwable) {
                    runOnUiThread { showRetryErrorDialog() }
                    finish()
                    null
                }
            } else {
                return null
            }
        }

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            // This check must stay ahead of the success check, since "cabinet/obtainingmethod"
            // also contains "cabinet" and would otherwise count as success.
            if (url.contains("cabinet/obtainingmethod")) {
                presenter.view.finishCancelled()
                return
            }
            val successPage = presenter.successPage
            if (successPage != null) {
                val normalizedUrl = url.normalize()
                val normalizedPassportUrl = successPage.url().normalize()
                if (normalizedUrl.lowercase() == normalizedPassportUrl.lowercase() ||
                                normalizedUrl.contains("scoring") || normalizedUrl.contains("cabinet")) {
                    // The event comes from the success page, and the normalized URL is sent with
                    // it.
                    presenter.analytics.track(presenter.eventFor(successPage), normalizedUrl)
                    presenter.view.finishSuccessfully()
                    return
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        }

        /**
         * Older error callback. It reports the failing URL and the description to analytics
         * without changing the page.
         */
        override fun onReceivedError(webView: WebView?, errorCode: Int,
                                     description: String, failingUrl: String) {
            super.onReceivedError(webView, errorCode, description, failingUrl)

            presenter.analytics.report(failingUrl, description)
        }

        override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
            val url = "Url: ${sslError.url}"
            val error = SSLException(sslError.toString())
            Log.e("Add card ssl error", url, error)
            try {
                Crash.getInstance().log("Add card ssl error")
                Crash.getInstance().recordException(error)
            } catch (ex: Exception) {
                // logging failures are ignored
            }
            // Only primaryError picks the message, so an SSL_EXPIRED error shows the expired text
            // and any unlisted code shows the generic one.
            val errorMessageId = when (sslError.primaryError) {
                SslError.SSL_NOTYETVALID -> R.string.ssl_certificate_is_not_yet_valid_message
                SslError.SSL_EXPIRED -> R.string.ssl_certificate_has_expired_message
                SslError.SSL_IDMISMATCH -> R.string.ssl_hostname_mismatch_message
                SslError.SSL_UNTRUSTED -> R.string.ssl_certificate_authority_is_not_trusted_message
                SslError.SSL_DATE_INVALID -> R.string.ssl_date_certificate_is_invalid_message
                else -> R.string.ssl_generic_error_occurred_message
            }
            // A destroyed fragment manager cannot show the dialog, so the request is cancelled at
            // once.
            if (supportFragmentManager.isDestroyed) { sslErrorHandler.cancel(); return }
            // While an "ssl_dialog" is already showing, later SSL errors are cancelled, so only
            // one dialog appears.
            if (supportFragmentManager.findFragmentByTag("ssl_dialog") != null) { sslErrorHandler.cancel(); return }
            val dialog = SimpleYesNoDialog.newInstance(
                    message = errorMessageId,
                    title = R.string.ssl_error_title,
                    positiveText = R.string.continue_button_text,
                    negativeText = R.string.cancel_button_text
            )
            dialog.apply {
                // the card page is never loaded over a failed certificate: both answers cancel it
                onYesClick = sslErrorHandler::cancel
                negativeListener = View.OnClickListener { sslErrorHandler.cancel() }
            }.show(supportFragmentManager, "ssl_dialog")
        }
    }
}
