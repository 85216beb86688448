package robot.zaimer.ru.payment.selectmethods.prolongation.standard.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.robowebview.ABaseRoboWebViewFragment
import finance.robo.android.robowebview.RoboWebView
import kd.FileDownloader
import kg.RoboWebViewClient
import nc.PaymentResultView
import robot.zaimer.ru.R
import vq.FileDownloadListener
import vq.ProlongationActivationPresenter
import vq.ProlongationActivationView
import z6.BreakConfirmListener

/**
 * Web screen for activating a prolongation. Back presses are routed through a confirmation dialog,
 * and the page can close the screen through a JavaScript bridge.
 */
class ProlongationActivationWebFragment :
    ABaseRoboWebViewFragment<ProlongationActivationView, ProlongationActivationPresenter>(),
    ProlongationActivationView

{

    override lateinit var presenter: ProlongationActivationPresenter

    private val webClient = object : RoboWebViewClient() {
        override fun provideFragmentManager() = childFragmentManager
        override fun onUrlOpened(url: String) = Unit
        override fun onCloseRequested() = Unit
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hides the spinner that onPageStarted turns on, so it stays visible for the whole
            // page load.
            roboWebView.showProgress(false)
        }
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            roboWebView.showProgress(true)
            super.onPageStarted(view, url, favicon)
        }


    }

    override val layoutRes = R.layout.web_view_fragment

    override fun handleBackPressed(): Boolean? {
        val dialog = SimpleYesNoDialog.newInstance(R.string.prolong_activation_break_dialog_message)
            .apply { onYesClick = BreakConfirmListener(this@ProlongationActivationWebFragment, 29) }
        dialog.show(childFragmentManager, null)
        // Returning true consumes the back press, so leaving the screen is decided by the dialog's
        // yes handler.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout?.isEnabled = false

        presenter.bindViews(findCachedView(R.id.coordinatorLayout) as CoordinatorLayout)
        roboWebView = findCachedView(R.id.webView) as RoboWebView
        roboWebView.apply {
            setRoboWebViewClient(webClient)
            setup()

            // Exposes JsBridge to page scripts under the global name "Zaymer".
            webView?.addJavascriptInterface(JsBridge(), "Zaymer")

            setDownloadListener(
                FileDownloadListener(
                    this@ProlongationActivationWebFragment
                )
            )
        }
        val toolbar = findCachedView(R.id.toolbar) as Toolbar
        setupToolbar(toolbar, true, R.drawable.ic_arrow_back)
        setToolbarTitle(R.string.standard_prolongation_title)
    }

    // The cast requires the presenter's viewState to also implement PaymentResultView, otherwise
    // it throws ClassCastException.
    override fun onRetryRequested() {
        presenter.run {
            router.exit()
            (viewState as PaymentResultView).showPaymentResult(null)
        }
    }

    override fun onCabinetRequested() {
        presenter.router.exit()
    }

    // Called from the page's JavaScript
    inner class JsBridge() {
        /**
         * Only methods with this annotation can be called from page JavaScript.
         */
        @JavascriptInterface
        fun goToCabinet() {
            presenter.router.exit()
        }
    }

    override fun downloadFile(path: String, name: String, contentDisposition: String?) {
        FileDownloader.download(fragmentContext, path, contentDisposition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views so a recreated view hierarchy never gets references to destroyed
        // views.
        clearViewCache()
    }

    override lateinit var roboWebView: RoboWebView

    companion object

    private val viewCache = LinkedHashMap<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks up a view once per id and caches it. Returns null before the view exists or when the
    // id is absent, and nulls are not cached, so a later call tries again.
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }
}
