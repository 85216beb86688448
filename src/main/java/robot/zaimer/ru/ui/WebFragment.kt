/*
 * Hosts a RoboWebView from the web_view_fragment layout and wires browser behaviour into it once
 * the view exists. onViewCreated may wipe cookies first. It then sets a user agent made of the
 * string passed in, followed by the package name and a fixed suffix, and installs the client from
 * createWebViewClient. That client shows the web view's progress indicator while each page loads.
 * Back presses go to the web view's history first. Every web view lookup uses a cache that
 * onDestroyView empties, so the cache never hands out a view from a destroyed layout.
 */
package robot.zaimer.ru.ui

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.vh.d
import finance.robo.android.core.base.AFragment
import finance.robo.android.robowebview.RoboWebView
import robot.zaimer.ru.R

open class WebFragment : AFragment(){
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Read only in onViewCreated, so it must be changed before the view is created; false keeps
     * cookies from earlier sessions.
     */
    var clearCookiesOnCreate = true

    /**
     * Returns true when the web view stepped back in its own history, and false to let the host
     * handle back. The cast assumes the view still exists.
     */
    final override fun onBackPressed(): Boolean {
        return if ((findCachedView(R.id.webView) as RoboWebView).webView?.canGoBack() == true) {
            (findCachedView(R.id.webView) as RoboWebView).webView?.goBack()
            true
        } else
            false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Below API 22 the cookie store is left untouched, even when clearing is requested.
        if (clearCookiesOnCreate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            // Writes the cookie store's current state to persistent storage.
            CookieManager.getInstance().flush()
        }
        (findCachedView(R.id.webView) as RoboWebView).setCustomUserAgent { "$it ${requireContext().packageName}.CLIENT_NAME/422105" }
        (findCachedView(R.id.webView) as RoboWebView).setRoboWebViewClient(createWebViewClient())
    }

    /**
     * The cache must be dropped because a recreated layout has new view instances.
     */
    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Only the web view is looked up and cached, whatever id is passed.
    open fun findCachedView(@IdRes id: Int): View? {
        val view = viewCache[R.id.webView]
        return if (view == null) {
            val newView = this.view?.findViewById<View>(R.id.webView)
            if (newView != null) {
                viewCache[R.id.webView] = newView
            }
            newView
        } else view
    }

    /**
     * Open so subclasses can supply their own client. The default one returns the child fragment
     * manager from a() and leaves b and c empty.
     */
    open fun createWebViewClient(): d {
        return object : d() {
            override fun a(): FragmentManager {
                return childFragmentManager
            }

            override fun b(url: String) {
            }

            override fun c() {
            }

            /**
             * The progress indicator is shown before the superclass handles the start. The
             * nullable cast makes a callback that arrives after the view is destroyed do nothing.
             */
            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                (findCachedView(R.id.webView) as RoboWebView?)?.setProgressVisible(true)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The progress indicator is hidden only after the superclass has finished its
                // handling.
                super.onPageFinished(view, url)
                (findCachedView(R.id.webView) as RoboWebView?)?.setProgressVisible(false)
            }
        }
    }

    /**
     * Final, so every subclass uses this layout, and its R.id.webView must be a RoboWebView.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(robot.zaimer.ru.R.layout.web_view_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
