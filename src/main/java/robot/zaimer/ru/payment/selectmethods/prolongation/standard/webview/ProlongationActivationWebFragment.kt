/*
 * Hosts a web page for activating a loan prolongation, with a Moxy presenter built from the loan
 * id in the fragment arguments. onViewCreated binds the presenter to the coordinator layout, then
 * sets up the RoboWebView: a client that shows progress while a page loads, a JavaScript bridge
 * and a download listener. The back confirmation, retry, cabinet request and page script all leave
 * through presenter.exit(). Destroying the view posts a "prolongation_request" fragment result and
 * empties the view cache.
 */
package robot.zaimer.ru.payment.selectmethods.prolongation.standard.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.robowebview.ABaseRoboWebViewFragment
import finance.robo.android.robowebview.RoboWebView
import kd.FileDownloader
import com.microsoft.clarity.vh.d as RoboWebViewClient
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R
import vq.FileDownloadListener
import vq.ProlongationActivationPresenter
import vq.ProlongationActivationView

class ProlongationActivationWebFragment :
    ABaseRoboWebViewFragment<ProlongationActivationView, ProlongationActivationPresenter>(),
    ProlongationActivationView

{

    @InjectPresenter
    @get:JvmName("activationPresenter")
    lateinit var presenter: ProlongationActivationPresenter

    @ProvidePresenter
    fun providePresenter() = ProlongationActivationPresenter(requireArguments().getLong(ARG_LOAN_ID))

    override fun getPresenter(): ProlongationActivationPresenter = presenter

    // Both callbacks use the lateinit roboWebView, so pages must only load after onViewCreated has
    // assigned it.
    private val webClient = object : RoboWebViewClient() {
        override fun a() = childFragmentManager
        override fun b(url: String) = Unit
        override fun c() = Unit
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            roboWebView.setProgressVisible(false)
        }
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            roboWebView.setProgressVisible(true)
            super.onPageStarted(view, url, favicon)
        }


    }

    override fun getLayoutId() = R.layout.web_view_fragment

    // Returns true every time; the screen is left only when Yes in the dialog runs
    // presenter.exit().
    override fun onBackPressed(): Boolean? {
        val dialog = SimpleYesNoDialog.newInstance(R.string.prolong_activation_break_dialog_message)
            .apply { onYesClick = { presenter.exit() } }
        dialog.show(childFragmentManager, null)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getSwipeRefresh()?.isEnabled = false

        // The cast throws if the layout has no R.id.coordinatorLayout, because findCachedView can
        // return null.
        presenter.bindViews(findCachedView(R.id.coordinatorLayout) as CoordinatorLayout)
        roboWebView = findCachedView(R.id.webView) as RoboWebView
        roboWebView.apply {
            setRoboWebViewClient(webClient)

            // Page scripts reach JsBridge under the name "Zaymer"; if webView is null, no bridge
            // is added and goToCabinet cannot be called.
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

    // Back on the loan, which reloads once this screen is gone.
    override fun onRetryRequested() {
        presenter.run {
            exit()
        }
    }

    override fun onCabinetRequested() {
        presenter.exit()
    }

    // Called from the page's JavaScript
    inner class JsBridge() {
        @JavascriptInterface
        fun goToCabinet() {
            // Page scripts call in on the WebView's own thread; the screen leaves on the main one.
            view?.post { presenter.exit() }
        }
    }

    override fun downloadFile(path: String, name: String, contentDisposition: String?) {
        // The name argument is not used; only the path and contentDisposition reach
        // FileDownloader.
        FileDownloader.download(fragmentContext, path, contentDisposition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The active loan reloads to show the prolongation's new state.
        activity?.supportFragmentManager?.setFragmentResult("prolongation_request", bundleOf())
        clearSavedStates()
    }

    // Assigned in onViewCreated; getWebView() or the client callbacks throw if they run before
    // that.
    lateinit var roboWebView: RoboWebView

    override fun getWebView(): RoboWebView = roboWebView

    companion object {
        const val ARG_LOAN_ID = "arg_loan_id"
    }

    private val viewCache = LinkedHashMap<Int, View>()

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Only views that were found are stored, so an id missing from the layout is looked up again
    // on every call. The method returns null before the view exists.
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }
}
