package robot.zaimer.ru.cabinet.creditreports.webview

import urls.UrlUtils

// Reacts when the loaded URL matches the back URL, ignoring case.
internal class BackUrlMatcher(private val backUrl: String, private val fragment: CreditReportPaymentWebFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        // Both sides are normalized the same way before comparing, and the back URL again on every
        // call.
        val normalUrl = UrlUtils.normalize(url).lowercase()
        val normalBackUrl = UrlUtils.normalize(backUrl).lowercase()
        if (normalUrl == normalBackUrl) {
            fragment.presenter.router.exit()
        }
    }
}
