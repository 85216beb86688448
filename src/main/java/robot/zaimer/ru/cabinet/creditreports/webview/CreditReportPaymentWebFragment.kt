/*
 * Shows the credit report payment page inside a RoboWebView, with WebPresenter calling
 * openPaymentPage. The page loads with the given headers and a BackUrlMatcher that exits through
 * the presenter's router once the loaded URL matches backUrl. Pull-to-refresh is turned off after
 * the base view setup.
 */
package robot.zaimer.ru.cabinet.creditreports.webview

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import finance.robo.android.robowebview.RoboWebView

import paymentweb.WebPaymentView
import paymentweb.WebPresenter

import robot.zaimer.ru.R
import robot.zaimer.ru.ui.WebFragment
import moxy.presenter.InjectPresenter

class CreditReportPaymentWebFragment : WebFragment(), WebPaymentView {

    @InjectPresenter
    lateinit var presenter: WebPresenter

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The safe call leaves things unchanged when there is no swipe-refresh view.
        getSwipeRefresh()?.isEnabled = false

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.payment_web_title)
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), true)
    }
    override fun openPaymentPage(url: String, backUrl: String, headers: Map<String, String>) {
        requireView().findViewById<RoboWebView>(R.id.webView).loadUrl(url, headers, BackUrlMatcher(backUrl, this))
    }
}
