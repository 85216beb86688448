/*
 * Sets up web screens built on RoboWebView: the fragment inflates a fixed layout, takes the web
 * view and toolbar from it, and installs its own client. The client logs and reports SSL errors
 * before deferring to its parent class, and it toggles the view's progress indicator between page
 * start and page finish. It also hands each navigated URL to a_4 before the usual loading
 * decision. Subclasses supply the view and presenter types, and several members get empty bodies
 * here.
 */
package robot.zaimer.ru.esia

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.gq.d
import com.microsoft.clarity.gq.f
import androidx.appcompat.app.AppCompatActivity
import com.microsoft.clarity.e8.CrashReporter
import finance.robo.android.robowebview.ABaseRoboWebViewFragment
import finance.robo.android.robowebview.RoboWebView
import javax.net.ssl.SSLException
import kotlinx.android.synthetic.main.web_view_fragment.*
import robot.zaimer.ru.R

abstract class EsiaWebFragment<VIEW : f, PRESENTER : d<VIEW>> : ABaseRoboWebViewFragment<VIEW, PRESENTER>(),
    f {

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.web_view_fragment
    lateinit var roboWebView: RoboWebView

    override fun getWebView(): RoboWebView = roboWebView

    companion object {
        private const val TAG = "Payment ssl error"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh is turned off when the base class supplies a swipe layout.
        getSwipeRefresh()?.isEnabled = false

        // roboWebView is lateinit, so getWebView throws if it is called before this assignment.
        roboWebView = webView
        // webViewClient is declared below, but it is initialised when the fragment is constructed,
        // so it is already set here.
        roboWebView.setRoboWebViewClient(webViewClient)
        val esiaToolbar: Toolbar = toolbar
        esiaToolbar.title = getString(R.string.identification_esia_title)
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(esiaToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private val webViewClient =
        object : com.microsoft.clarity.vh.d() {
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                val details = "Url: ${error.url}"
                val exception = SSLException(error.toString())
                Log.e(TAG, details, exception)
                // A failure while reporting is caught so that the parent handler still runs.
                try {
                    CrashReporter.getInstance().log(TAG)
                    CrashReporter.getInstance().recordException(exception)
                } catch (ex: Exception) {
                }
                try {
                    // An IllegalStateException from the parent handler is printed instead of
                    // propagated.
                    super.onReceivedSslError(view, handler, error)
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                }
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@EsiaWebFragment.roboWebView.setProgressVisible(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@EsiaWebFragment.roboWebView.setProgressVisible(false)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Requests with a null URL are skipped. The return value always comes from super,
                // whether or not a_4 is set.
                request?.url?.let { uri ->
                    a_4?.invoke(uri.toString())
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun a(): FragmentManager = childFragmentManager

            override fun b(url: String) {}

            override fun c() {}
        }

    override fun P3(callback: (() -> Unit)?) {}
    override fun d1() {}
    // Not a view callback: Moxy's command for x0 would clash with the one of X0.
    fun x0() {}
}
