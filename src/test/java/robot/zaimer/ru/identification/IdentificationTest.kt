/*
 * Walks a signed-in customer through the identification flow against a local LenderServer, which
 * records the SNILS number, the SMS codes sent, the chosen method and whether identification
 * succeeded. Each test puts the customer into identification, launches MainActivity and moves
 * through the methods list, whose rows are found by their title. The SNILS path runs from consent
 * through the number step to the code step inside RootSnilsIdFragment. The ESIA path is answered
 * by fetching the portal page over HTTP and replaying the chosen link to the web view client. The
 * photo path relies on photos the server already holds as accepted. Results are read both from the
 * screens and from the server's state.
 */
package robot.zaimer.ru.identification

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import robot.zaimer.ru.R
import robot.zaimer.ru.identification.esia.EsiaIdentificationFragment
import robot.zaimer.ru.identification.methods.IdentificationMethodsFragment
import robot.zaimer.ru.identification.snils.RootSnilsIdFragment
import robot.zaimer.ru.identification.snils.SnilsIdInputFragment
import robot.zaimer.ru.identification.snils.SnilsIdSmsCodeFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.loansTabScreen
import robot.zaimer.ru.photoid.RootPhotoIdFragment
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.scoringv3.ScoringFragment
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.PhotoState
import robot.zaimer.ru.server.putIntoIdentification
import robot.zaimer.ru.server.scoringOf
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitRunning

@RunWith(RobolectricTestRunner::class)
class IdentificationTest {

    private lateinit var server: LenderServer
    /**
     * Session token of the single customer every test uses, created and signed in before each
     * test.
     */
    private lateinit var token: String

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("+79001234567")
        signIn(token)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Scans the adapter positions for a row whose title equals [title]; positions with no bound
     * view give no holder and are skipped. The condition is true only once a row is found, so
     * waitRunning holds until the list has loaded it, and found!! relies on that.
     */
    private fun MainActivity.method(title: String): RecyclerView.ViewHolder {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        var found: RecyclerView.ViewHolder? = null
        waitRunning {
            found = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) }
                .firstOrNull { it.itemView.findViewById<TextView>(R.id.title).text == title }
            found != null
        }
        return found!!
    }

    /**
     * The flow keeps its current step in its own child fragment manager, so steps are checked
     * there and not through screen().
     */
    private fun RootSnilsIdFragment.step(): Fragment? = childFragmentManager.findFragmentById(R.id.navigationFragmentContainer)

    /**
     * Casts the newest dialog Robolectric has recorded, which may already be dismissed, so callers
     * check isShowing where it matters.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Consent, then the SNILS flow up to its code screen; returns the flow. */
    private fun MainActivity.snilsUpToTheCode(): RootSnilsIdFragment {
        waitRunning { screen() is IdentificationMethodsFragment }
        val snils = method("СНИЛС и код из СМС")
        // The method's button stays disabled until the consent box is ticked.
        assertFalse(snils.itemView.findViewById<Button>(R.id.snilsButton).isEnabled)
        snils.itemView.findViewById<CheckBox>(R.id.snilsConsent).performClick()
        // The holder is looked up again rather than reused, since the list may rebind the row
        // after the consent changes.
        waitRunning { method("СНИЛС и код из СМС").itemView.findViewById<Button>(R.id.snilsButton).isEnabled }
        method("СНИЛС и код из СМС").itemView.findViewById<Button>(R.id.snilsButton).performClick()
        waitRunning { screen() is RootSnilsIdFragment }
        val flow = screen() as RootSnilsIdFragment
        waitRunning { flow.step() is SnilsIdInputFragment }
        // The number is typed as 11 bare digits and the field groups them itself, while the server
        // must still receive the bare digits.
        findViewById<EditText>(R.id.snilsNumber).setText("11223344595")
        assertEquals("112-233-445 95", findViewById<EditText>(R.id.snilsNumber).text.toString())
        findViewById<Button>(R.id.checkSnilsButton).performClick()
        waitRunning { flow.step() is SnilsIdSmsCodeFragment }
        assertEquals("11223344595", server.scoringOf(token).snils)
        return flow
    }

    @Test
    fun methodsFromTheServerAndSnilsByTheSmsCodeIdentifies() {
        server.putIntoIdentification(token)
        val main = launchApp().get()
        val flow = main.snilsUpToTheCode()
        // The last entry in the server's outbox is the code just sent, so entering it must pass.
        main.findViewById<EditText>(R.id.smsCodeEditText).setText(server.scoringOf(token).outbox.last())
        main.findViewById<Button>(R.id.confirmButton).performClick()
        waitRunning { server.scoringOf(token).identified == true }
        waitRunning { main.screen() is ScoringFragment }
        // After success the SNILS flow is gone and the scoring screen has replaced it.
        assertFalse(flow.isAdded)
    }

    @Test
    fun wrongSnilsCodeIsRefused() {
        server.putIntoIdentification(token)
        val main = launchApp().get()
        main.snilsUpToTheCode()
        // Picks a code that always differs from the one sent: 1111 if the sent code is 0000,
        // otherwise 0000.
        val wrong = if (server.scoringOf(token).outbox.last() == "0000") "1111" else "0000"
        main.findViewById<EditText>(R.id.smsCodeEditText).setText(wrong)
        main.findViewById<Button>(R.id.confirmButton).performClick()
        // The error is set on the TextInputLayout two levels above the EditText.
        val field = main.findViewById<EditText>(R.id.smsCodeEditText).parent.parent as com.google.android.material.textfield.TextInputLayout
        waitRunning { field.error?.toString() == "Неверный код" }
        // Comparing with true also covers null, so the check holds whether the server left the
        // state unset or false.
        assertFalse(server.scoringOf(token).identified == true)
    }

    @Test
    fun wrongSnilsNumberIsRefusedByTheServer() {
        server.putIntoIdentification(token)
        val main = launchApp().get()
        waitRunning { main.screen() is IdentificationMethodsFragment }
        val snils = main.method("СНИЛС и код из СМС")
        snils.itemView.findViewById<CheckBox>(R.id.snilsConsent).performClick()
        waitRunning { main.method("СНИЛС и код из СМС").itemView.findViewById<Button>(R.id.snilsButton).isEnabled }
        main.method("СНИЛС и код из СМС").itemView.findViewById<Button>(R.id.snilsButton).performClick()
        waitRunning { main.screen() is RootSnilsIdFragment }
        main.findViewById<EditText>(R.id.snilsNumber).setText("11223344500")
        main.findViewById<Button>(R.id.checkSnilsButton).performClick()
        // Waiting until the SNILS endpoint has been called exactly once shows that the number was
        // sent and answered.
        waitRunning { server.calls["/api/identification/snils"]?.get() == 1 }
        // An empty outbox means no SMS code went out for the refused number, and the next line
        // checks that the flow stays on its number step.
        assertTrue(server.scoringOf(token).outbox.isEmpty())
        assertTrue((main.screen() as RootSnilsIdFragment).step() is SnilsIdInputFragment)
    }

    @Test
    fun leavingTheSnilsFlowAndTheMethodsAsksFirst() {
        server.putIntoIdentification(token)
        val main = launchApp().get()
        val flow = main.snilsUpToTheCode()
        // back from the code goes to the number; back from the number asks before leaving the flow
        main.onBackPressed()
        waitRunning { flow.step() is SnilsIdInputFragment }
        main.onBackPressed()
        waitRunning { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Прервать идентификацию по СНИЛС?", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitRunning { main.screen() is IdentificationMethodsFragment }
        // leaving identification asks too
        main.onBackPressed()
        waitRunning { latestDialog().isShowing && latestDialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("Без идентификации") }
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(main.screen() is IdentificationMethodsFragment)
        assertFalse(main.isFinishing)
        // leaving it opens the cabinet, whose loans tab waits with no loan
        main.onBackPressed()
        waitRunning { latestDialog().isShowing }
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitRunning { main.loansTabScreen() is robot.zaimer.ru.underwriter.InfoFragmentEmptyLoans }
    }

    @Test
    fun closedSnilsShowsWhyAndTheEsiaMethodOpensThePortalPage() {
        // With snilsOpen = false the SNILS row must say it is unavailable in its second text line.
        server.putIntoIdentification(token, snilsOpen = false)
        val main = launchApp().get()
        waitRunning { main.screen() is IdentificationMethodsFragment }
        val snils = main.method("СНИЛС и код из СМС")
        assertEquals("Идентификация по СНИЛС сейчас недоступна", snils.itemView.findViewById<TextView>(R.id.text2).text.toString())
        // Clicking the closed row brings up a dialog that explains why, instead of opening the
        // flow.
        snils.itemView.performClick()
        waitRunning { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Идентификация по СНИЛС сейчас недоступна. Выберите другой способ.",
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        main.method("Госуслуги").itemView.performClick()
        // Choosing ESIA makes the server store a key, and the method number it records for that
        // choice is checked next.
        waitRunning { server.scoringOf(token).esiaKey != null }
        assertEquals(1, server.scoringOf(token).method)
    }

    /** Chooses ESIA and answers the portal's page with [answer] (allow or deny), as a browser would; Robolectric's web view loads no pages. */
    private fun MainActivity.answerEsia(answer: String) {
        waitRunning { screen() is IdentificationMethodsFragment }
        method("Госуслуги").itemView.performClick()
        waitRunning { screen() is EsiaIdentificationFragment }
        // RoboWebView wraps the actual WebView, whose shadow records the last URL the app asked to
        // load.
        val webView = findViewById<finance.robo.android.robowebview.RoboWebView>(R.id.webView).webView!!
        waitRunning { shadowOf(webView).lastLoadedUrl != null }
        val page = HttpUrl.get(shadowOf(webView).lastLoadedUrl)
        val http = OkHttpClient()
        val html = http.newCall(Request.Builder().url(page).build()).execute().body()!!.string()
        // Finds the link whose id is [answer] in the page's HTML and resolves its href against the
        // page URL, so relative links work too.
        val back = page.resolve(Regex("id=\"$answer\" href=\"([^\"]+)\"").find(html)!!.groupValues[1])!!.toString()
        // Requesting that link lets the server record the answer as it would from a browser.
        http.newCall(Request.Builder().url(back).build()).execute().close()
        // The app learns of the return only through its WebViewClient; calling onPageStarted with
        // the return URL lets it react as if the web view had gone there.
        shadowOf(webView).webViewClient.onPageStarted(webView, back, null)
    }

    @Test
    fun esiaPageIdentifiesAndTheScoringStarts() {
        server.putIntoIdentification(token)
        val main = launchApp().get()
        main.answerEsia("allow")
        waitRunning { main.screen() is ScoringFragment }
        assertTrue(server.scoringOf(token).identified == true)
    }

    @Test
    fun refusedEsiaReturnsToTheMethodsWhosePhotoMethodOpensThePhotoId() {
        server.putIntoIdentification(token)
        val main = launchApp().get()
        main.answerEsia("deny")
        // A denial brings the customer back to the methods list with identification still not
        // done.
        waitRunning { main.screen() is IdentificationMethodsFragment }
        assertFalse(server.scoringOf(token).identified == true)
        main.method("Фото документов").itemView.performClick()
        waitRunning { main.screen() is RootPhotoIdFragment }
        // The photo method is recorded on the server under its own method number.
        assertEquals(3, server.scoringOf(token).method)
    }

    @Test
    fun acceptedDocumentPhotosIdentifyAndTheScoringFollows() {
        server.putIntoIdentification(token)
        // the moderator has accepted every document photo sent
        server.customers[token]!!.photo.run { required.getValue("photo_id").forEach { photos[it.name] = PhotoState.Photo(ByteArray(100), "accepted") } }
        // Launched only after the photos are set, so the server's answers already reflect them.
        val main = launchApp().get()
        waitRunning { main.screen() is IdentificationMethodsFragment }
        main.method("Фото документов").itemView.performClick()
        // the photo ID opens, is done and leaves; the next start goes on to the scoring
        waitRunning { server.calls["/api/photo/types"] != null && main.screen() is IdentificationMethodsFragment }
        // A second launch must read the now identified state and go on to scoring.
        val next = launchApp().get()
        waitRunning { next.screen() is ScoringFragment }
        assertTrue(server.scoringOf(token).identified == true)
    }
}
