package robot.zaimer.ru.cabinet.creditreports.webview

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import finance.robo.android.robowebview.RoboWebView

import paymentweb.WebPaymentView
import paymentweb.WebPresenter

import robot.zaimer.ru.R
import robot.zaimer.ru.ui.WebFragment

class CreditReportPaymentWebFragment : WebFragment(), WebPaymentView {

    lateinit var presenter: WebPresenter

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Pull-to-refresh is off on this screen; the ?. call skips this when no such layout is
        // found.
        findSwipeRefreshLayout()?.isEnabled = false

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.payment_web_title)
        setupHomeAsUpButton(requireView().findViewById<Toolbar>(R.id.toolbar), true)
    }
    override fun openPaymentPage(url: String, backUrl: String, headers: Map<String, String>) {
        // The matcher sees each loaded URL and leaves the screen once the back URL is reached.
        requireView().findViewById<RoboWebView>(R.id.webView).loadPage(url, headers, BackUrlMatcher(backUrl, this))
    }
}
