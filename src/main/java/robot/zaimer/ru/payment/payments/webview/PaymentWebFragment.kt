/*
 * Hosts a payment page in a RoboWebView and returns the outcome through the activity's fragment
 * result API. The presenter is built from the loan id, amount and loan type arguments. On view
 * creation the fragment binds the web view, installs its client and user agent, may clear cookies
 * and picks the toolbar title by loan type. View callbacks set a session-token cookie, pass
 * PROCESS to the presenter, or report FAIL and exit, while the client toggles progress per page,
 * forwards URLs to a_4 and logs SSL errors.
 */
package robot.zaimer.ru.payment.payments.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.cq.z
import com.microsoft.clarity.fq.r
import com.microsoft.clarity.vh.d
import com.microsoft.clarity.vr.g
import com.microsoft.clarity.vr.i
import finance.robo.android.robowebview.ABaseRoboWebViewFragment
import finance.robo.android.robowebview.RoboWebView
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.net.ssl.SSLException
import pro.userx.UserX
import robot.zaimer.ru.R

class PaymentWebFragment : ABaseRoboWebViewFragment<com.microsoft.clarity.vr.PaymentWebView, g>(), i {

    private val viewCache = LinkedHashMap<Int, View>()

    override fun getLayoutId(): Int = R.layout.web_view_fragment

    @InjectPresenter
    @get:JvmName("paymentPresenter")
    lateinit var presenter: g

    override fun getPresenter(): g = presenter

    /**
     * Missing arguments fall back to 0 for the id, 0.0 for the amount and r.PARTIAL for the loan
     * type; the PARTIAL fallback also applies when the stored value is not an r.
     */
    @ProvidePresenter
    fun providePresenter() = g(
        requireArguments().getLong(ARG_LOAN_ID),
        requireArguments().getDouble(ARG_AMOUNT),
        requireArguments().getSerializable(ARG_LOAN_TYPE) as? r ?: r.PARTIAL,
    )
    /**
     * Assigned in onViewCreated; reading webView or getWebView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var roboWebView: RoboWebView
    @get:JvmName("roboWebView")
    val webView: RoboWebView
        get() = roboWebView

    override fun getWebView(): RoboWebView = roboWebView

    override fun g1(paymentType: r, result: z) {
        val resultFragmentKey = "payment_request"
        // A listener must be registered on the activity's fragment manager under "payment_request"
        // to receive these two values; with no activity attached the result is not delivered.
        val bundle = bundleOf("payment_type_result" to paymentType, "payment_result" to result)
        this.activity?.supportFragmentManager?.setFragmentResult(resultFragmentKey, bundle)
    }

    override fun x0() {
        presenter.x(z.PROCESS)
    }

    override fun F(url: String, token: String) {
        val mapOf = mapOf(
            "ZAYMER_SESSION_TOKEN" to token,
        )
        // Each map entry prints as key=value, so the single token yields the cookie
        // ZAYMER_SESSION_TOKEN=<token>; further entries would be joined with "; ".
        val cookiesString = mapOf.entries.joinToString(separator = "; ")
        val syncCookieManager = CookieSyncManager.createInstance(requireContext())
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(url, cookiesString)
        cookieManager.flush()
        syncCookieManager.stopSync();
        syncCookieManager.sync();
    }

    private val webViewClient: d =
        object : d() {
            override fun c() {
            }

            override fun b(url: String) {
            }

            // webView here is the fragment's RoboWebView property, not the callback's WebView, so
            // the progress indicator shows from page start until onPageFinished hides it.
            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                webView.setProgressVisible(true)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.setProgressVisible(false)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // A URL reaches a_4 only when both the request and a_4 are non-null, and the base
                // class still decides whether loading is overridden.
                request?.url?.let { a_4?.invoke(it.toString()) }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun a(): FragmentManager {
                return childFragmentManager
            }

            override fun onReceivedSslError(
                webView: WebView,
                sslErrorHandler: SslErrorHandler,
                sslError: SslError,
            ) {
                val description = "Url: ${sslError.url}"
                val throwable = SSLException(sslError.toString())

                android.util.Log.e("Payment ssl error", description, throwable)
                // The Crashlytics calls are wrapped so that an exception from them does not stop
                // the delegation to the base handler below.
                try {
                    FirebaseCrashlytics.getInstance().log("Payment ssl error")
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                } catch (e: Exception) {

                }
                // An IllegalStateException from the base handler is printed and not rethrown out
                // of the callback.
                try {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

            }

        }

    override fun d1() {
        // This path always reports FAIL, and does so before leaving the page.
        val result = z.FAIL
        presenter.run {
            viewState.g1(q, result)
            exit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getSwipeRefresh()?.isEnabled = false
        // Must run before any webView access below, since webView reads the lateinit roboWebView.
        roboWebView = findCachedViewById(R.id.webView) as RoboWebView
        webView.setRoboWebViewClient(webViewClient)
        // The agent is built from the lambda's argument followed by the package name and a fixed
        // suffix.
        webView.setCustomUserAgent { "$it ${requireContext().packageName}/422105" }
        if (arguments?.getBoolean(ARG_NEED_CLEAR_COOKIES) == true) {
            webView.clearCookies()
        }
        initToolbar(findCachedViewById(R.id.toolbar) as Toolbar, true)
        // Only PROLONG gets the prolongation title; any other type, or none, gets the payment
        // title.
        if (arguments?.getSerializable(ARG_LOAN_TYPE) == r.PROLONG) {
            setToolbarTitle(R.string.standard_prolongation_title)
        } else {
            setToolbarTitle(R.string.payment_web_title)
        }
        (findCachedViewById(R.id.webView) as RoboWebView).findViewById<WebView>(R.id.custom_webview)?.let {
            UserX.setWebView(it, "*")
        }
    }

    // Looks a view up once and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        val cachedView = getView()?.findViewById<View>(id) ?: return null
        viewCache[id] = cachedView
        return cachedView
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after destruction keeps a recreated view from being handed the old RoboWebView
        // or toolbar.
        clearSavedStates()
    }

    companion object {
        const val ARG_NEED_CLEAR_COOKIES = "arg_need_clear_cookies"
        const val ARG_LOAN_TYPE = "arg_loan_type"
        const val ARG_LOAN_ID = "arg_loan_id"
        const val ARG_AMOUNT = "arg_amount"
    }

}
