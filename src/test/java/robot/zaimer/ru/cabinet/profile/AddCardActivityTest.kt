/*
 * Runs the older add-card activity on its own, in the ru locale, against the card page of the
 * server that ProfileTestBase provides. addCard plays the browser's part: it fetches the page the
 * activity's web view loaded, then either posts the card form or follows the cancel link. It hands
 * the final URL to the web view client so the activity reacts as if that page had loaded there.
 * The tests check the activity's result and what the server stored; the last one feeds a
 * certificate error straight to the web view client.
 */
package robot.zaimer.ru.cabinet.profile

import android.app.Activity
import android.content.DialogInterface
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import finance.robo.android.bankcards.old.add.AddCardActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.waitFor

/** The older add-card activity on the server's card page (nothing in the app opens it yet). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class AddCardActivityTest : ProfileTestBase() {

    /**
     * Opens the activity and goes through its page as a browser does: with [card] the form is sent,
     * without one the page's cancel link is taken; the page the acquirer ends on reaches the web view.
     */
    private fun addCard(card: String?): AddCardActivity {
        // setup() takes the activity through to resumed.
        val activity = Robolectric.buildActivity(AddCardActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The loaded URL and headers are read from the Robolectric shadow of the web view: the
        // page must come from the test server and carry the customer's bearer token.
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        val startUrl = shadowOf(webView).lastLoadedUrl
        assertTrue(startUrl.startsWith("${server.baseUrl}cards/page"))
        assertEquals("Bearer $token", shadowOf(webView).lastAdditionalHttpHeaders["Authorization"])

        val browser = OkHttpClient()
        // OkHttp fetches the page as a browser would; the order id comes from the page's hidden
        // order field, and !! throws if there is none.
        val html = browser.newCall(Request.Builder().url(startUrl).build()).execute().body()!!.string()
        val order = Regex("name=\"order\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]
        val endUrl = if (card == null) {
            (server.baseUrl + Regex("href=\"/([^\"]+)\"").find(html)!!.groupValues[1]).also {
                browser.newCall(Request.Builder().url(it).build()).execute().close()
            }
        } else {
            val form = FormBody.Builder().add("order", order).add("card", card).add("expiry", "12/39").build()
            // OkHttp follows the redirects after the submit, so the response's request URL is the
            // page the acquirer ends on.
            browser.newCall(Request.Builder().url("${server.baseUrl}cards/submit").post(form).build()).execute()
                .use { it.request().url().toString() }
        }
        // Only onPageStarted is called with the end URL; idling the main looper then runs whatever
        // the activity posts in response before the checks.
        shadowOf(webView).webViewClient.onPageStarted(webView, endUrl, null)
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun theReturnUrlSavesTheCardAndFinishesWithOk() {
        // luhnFix sets a correct check digit, so the acquirer accepts the number.
        val activity = addCard(luhnFix("4276 5500 1234 5670"))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("VISA", customer.profile.cards.single().brand)
    }

    @Test
    fun aCancelledPageFinishesWithoutACard() {
        val activity = addCard(null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(customer.profile.cards.isEmpty())
        // The cancelled page leaves one card order, marked CANCELLED.
        assertEquals(listOf("CANCELLED"), customer.profile.cardOrders.values.toList())
    }

    @Test
    fun aPageWithAnUntrustedCertificateIsCancelledEvenOnContinue() {
        val activity = Robolectric.buildActivity(AddCardActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val answers = mutableListOf<String>()
        // Records which of proceed and cancel the app calls, in order.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        // A certificate for an example host, then reported as untrusted.
        val certificate = SslCertificate("cards.example", "nobody", null as java.util.Date?, null)
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, certificate, "https://cards.example/"))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Even after the dialog's positive button, the handler gets only cancel.
        assertEquals(listOf("cancel"), answers)
    }
}
