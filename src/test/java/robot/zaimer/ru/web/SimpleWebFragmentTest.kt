/*
 * Checks that SimpleWebFragment loads the URL from its arguments and sets the activity title from
 * them. It also checks that the fragment removes itself once the page moves to a different URL.
 */
package robot.zaimer.ru.web

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import robot.zaimer.ru.R

@RunWith(RobolectricTestRunner::class)
class SimpleWebFragmentTest {

    @Test
    fun loadsItsUrlAndLeavesWhenThePageGoesElsewhere() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val screen = SimpleWebFragment().apply {
            arguments = bundleOf("key_web_url" to "https://docs.local/rules", "key_web_title" to "Правила")
        }
        // Added to the back stack so that leaving can pop it; executePendingTransactions makes the
        // view exist before it is read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).addToBackStack(null).commit()
        activity.supportFragmentManager.executePendingTransactions()
        val webView = screen.requireView().findViewById<WebView>(R.id.custom_webview)
        assertEquals("https://docs.local/rules", shadowOf(webView).lastLoadedUrl)
        assertEquals("Правила", activity.title)

        val client = shadowOf(webView).webViewClient
        // A history update to the same URL leaves the fragment in place. One to a different URL
        // removes it once the pending transaction runs.
        client.doUpdateVisitedHistory(webView, "https://docs.local/rules", false)
        assertEquals(screen, activity.supportFragmentManager.findFragmentById(android.R.id.content))
        client.doUpdateVisitedHistory(webView, "https://app.local/back", false)
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(screen.isAdded)
    }
}
