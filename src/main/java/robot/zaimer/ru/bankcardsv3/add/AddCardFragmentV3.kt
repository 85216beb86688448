/*
 * Shows a web page for adding a bank card and reports the outcome to the parent as a fragment
 * result. The presenter drives it: F puts the session token in a cookie for a URL, B3 and d1
 * report success and failure, and x0 stops loading. onViewCreated must run first, because it binds
 * roboWebView, wipes the cache, cookies and history, and installs the client that forwards every
 * URL it sees to a_4.
 */
package robot.zaimer.ru.bankcardsv3.add

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.tm.d
import com.microsoft.clarity.tm.g
import finance.robo.android.robowebview.ABaseRoboWebViewFragment
import finance.robo.android.robowebview.RoboWebView
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragment_add_card_webview.*
import robot.zaimer.ru.R

class AddCardFragmentV3 : ABaseRoboWebViewFragment<com.microsoft.clarity.tm.AddCardWebView, g>(), d {
    private val layoutId = R.layout.fragment_add_card_webview

    @InjectPresenter
    @get:JvmName("addCardPresenter")
    lateinit var presenter: g

    override fun getPresenter(): g = presenter

    lateinit var roboWebView: RoboWebView

    override fun getWebView(): RoboWebView = roboWebView

    override fun getLayoutId(): Int =
        layoutId

    override fun d1() {
        sendResult(false)
    }

    override fun F(url: String, token: String) {
        // The single entry joins to ZAYMER_SESSION_TOKEN=<token>, because a map entry's toString
        // is key=value; the separator only matters when there are more entries.
        val cookies: String =
            mapOf("ZAYMER_SESSION_TOKEN" to token).entries.joinToString(separator = "; ")
        val cookieSyncManager = CookieSyncManager.createInstance(requireContext())
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(url, cookies)
        cookieManager.flush()
        cookieSyncManager.stopSync()
        cookieSyncManager.sync()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // roboWebView is lateinit, so calling getWebView, x0 or F's page before this line throws.
        roboWebView = robo_web_view
        roboWebView.webView?.clearCache(true)
        roboWebView.clearCookies()
        roboWebView.webView?.clearHistory()
        roboWebView.setRoboWebViewClient(webClient)
    }

    override fun B3() {
        sendResult(true)
    }

    override fun x0() {
        roboWebView.webView?.stopLoading()
    }

    /**
     * The parent listens on add_bank_card_request and reads the Boolean under
     * add_bank_card_result; only B3 sends true.
     */
    private fun sendResult(isSuccess: Boolean) {
        setFragmentResult(
            "add_bank_card_request",
            bundleOf("add_bank_card_result" to isSuccess)
        )
    }

    // Passes every visited or loaded URL on to the client's callback
    private val webClient = object : com.microsoft.clarity.vh.d() {
        // The same URL can arrive through several of these callbacks, so the callback must
        // tolerate duplicates.
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            if (url != null) {
                a_4?.invoke(url)
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            if (url != null) {
                a_4?.invoke(url)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The URL is reported before the base decides whether to take over the load, so a_4
            // sees it either way.
            request?.url?.let { a_4?.invoke(it.toString()) }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun a(): FragmentManager = childFragmentManager
        override fun b(url: String) {}
        override fun c() {}
    }
}
