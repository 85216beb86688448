/*
 * Puts a web view screen in a plain activity, with a presenter that hands the view state a
 * redirect description on its first attach. Through the web view shadow, the test checks that the
 * start URL was loaded with the given headers. It then feeds page starts to the installed client
 * and expects only the one starting with the listed back URL to reach the presenter's onBackUrl.
 * Last, it checks the progress view after M2(true).
 */
package finance.robo.android.robowebview

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.vh.a
import com.microsoft.clarity.vh.d
import com.microsoft.clarity.vh.e
import finance.robo.android.core.base.Forward
import finance.robo.android.robowebview.dto.RedirectUrlDTO
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import robot.zaimer.ru.R

/**
 * Delegates every method of the view interface to the proxy of a Forward, and gives that Forward a
 * lambda reading this state's attached views at the time of the call.
 */
class WebState(f: Forward<e> = Forward(e::class.java)) : MvpViewState<e>(), e by f.proxy {
    init { f.views = { views } }
}

class TestWebPresenter(private val dto: RedirectUrlDTO) : a<e>() {
    val results = mutableListOf<String>()
    /**
     * Sends the redirect description on the first attach, which is how the start URL and headers
     * reach the web view.
     */
    override fun onFirstViewAttach() = viewState.n2(dto)
    /**
     * Records each back URL reported, so the test can check which page starts got through.
     */
    override fun onBackUrl(redirectDTO: RedirectUrlDTO, url: String) {
        results += url
    }
}

/**
 * Named after the presenter with the suffix the MVP library looks up, so this presenter gets a
 * WebState.
 */
class `TestWebPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = WebState()
}

class TestWebScreen(private val presenter: TestWebPresenter) : ABaseRoboWebViewFragment<e, TestWebPresenter>() {
    override fun getWebView(): RoboWebView = requireView().findViewById(R.id.webView)
    override fun getLayoutId() = R.layout.web_view_fragment
    override fun getPresenter() = presenter
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installs a client whose overridden members return the child fragment manager or do
        // nothing, leaving page starts to the base class.
        getWebView().setRoboWebViewClient(object : d() {
            override fun a(): FragmentManager = childFragmentManager
            override fun b(url: String) {}
            override fun c() {}
        })
    }
}

@RunWith(RobolectricTestRunner::class)
class RoboWebViewTest {

    @Test
    fun pageReportsOnlyItsBackUrlToThePresenter() {
        val dto = RedirectUrlDTO("pay", "https://pay.local/start", listOf("https://app.local/done"), mapOf("X-Token" to "t1"))
        val presenter = TestWebPresenter(dto)
        val screen = TestWebScreen(presenter)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        presenter.attachView(screen)

        val webView = screen.requireView().findViewById<WebView>(R.id.custom_webview)
        assertEquals("https://pay.local/start", shadowOf(webView).lastLoadedUrl)
        assertEquals(mapOf("X-Token" to "t1"), shadowOf(webView).lastAdditionalHttpHeaders)

        val client = shadowOf(webView).webViewClient
        // A page start on another address of the flow is not reported. The one starting with the
        // listed back URL is reported with its query kept.
        client.onPageStarted(webView, "https://pay.local/3ds", null)
        client.onPageStarted(webView, "https://app.local/done?status=ok", null)
        assertEquals(listOf("https://app.local/done?status=ok"), presenter.results)

        screen.M2(true)
        assertTrue(screen.requireView().findViewById<android.view.View>(R.id.web_progress).isShown)
    }
}
