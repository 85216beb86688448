/*
 * Web screen that runs after the base WebFragment's view setup. It sets the toolbar title from the
 * title argument and loads the URL argument into the RoboWebView, passing an empty map and null.
 * It then disables the SwipeRefreshLayout and hands the toolbar to setupToolbar. A missing title
 * or URL is skipped without error.
 */
package robot.zaimer.ru.cabinet.campaing

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import finance.robo.android.robowebview.RoboWebView
import robot.zaimer.ru.R
import robot.zaimer.ru.ui.WebFragment

class CampaignWebFragment : WebFragment() {

    companion object {
        /**
         * Both argument keys hold optional strings that are read only in onViewCreated.
         */
        const val BUNDLE_TITLE = "CampaignWebActivity.title_key"
        const val BUNDLE_URL = "CampaignWebActivity.url_key"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.getString(BUNDLE_TITLE)?.let {
            requireView().findViewById<Toolbar>(R.id.toolbar).title = it
        }

        arguments?.getString(BUNDLE_URL)?.let {
            requireView().findViewById<RoboWebView>(R.id.webView).loadUrl(it, emptyMap(), null)
        }
        // This runs after super.onViewCreated, so the disabled state replaces any enabled state
        // set there.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = false
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
