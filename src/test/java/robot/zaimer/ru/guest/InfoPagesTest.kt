/*
 * Drives the guest-facing info pages under Robolectric against a local LenderServer, which is
 * started before each test and stopped after it. A test reaches a page in one of two ways: it
 * launches MainActivity and replaces the root screen through the Koin-provided Router, or it
 * clicks its way there from the main activity. It then acts on views and checks the intents the
 * app started, the server's recorded state or the clipboard. nextStarted pops intents in the order
 * they were started, so each check must follow the click that caused it. The forced-update test
 * instead raises the server's minimum version before launch, so the app opens that page by itself.
 */
package robot.zaimer.ru.guest

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.lc.f
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.assistant.AssistantActivity
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.InvitedFriend
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.addInvitedFriend
import robot.zaimer.ru.server.guestSettings
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.support.SupportDialogFragment
import robot.zaimer.ru.ui.infofragments.InfoFragmentWithOpenPlayMarket
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** The info pages opened from other screens (profile menu, payment), the chat and the forced update. */
@RunWith(RobolectricTestRunner::class)
class InfoPagesTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity
    /**
     * A getter, so it is read on every access and always gives the application of the running
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // A fresh server per test keeps customers and settings from carrying over, and pointAppAt
        // runs here, before every launch in the tests.
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app as a guest, gives it the session [token] as a login does, opens [screen] as its openers do. */
    private fun open(screen: ru.terrakok.cicerone.Screen, token: String? = null): Fragment {
        main = launchApp().get()
        // With no token the page opens for a guest; a given token is handed over after the launch
        // and before the navigation.
        token?.let { signIn(it) }
        // newRootScreen clears the stack and puts the page alone at its root.
        GlobalContext.get().get<Router>().newRootScreen(screen)
        // Fragment transactions from the navigation run only once the main looper is idled;
        // without this, screen() could still return the previous fragment.
        ShadowLooper.idleMainLooper()
        return main.screen()!!
    }

    /**
     * Robolectric removes the intent it returns, so two calls read two different starts, in the
     * order they happened.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    private fun Fragment.view(id: Int): View = requireView().findViewById(id)

    /**
     * The chat is AssistantActivity opened on the tab whose id is passed under KEY_VERBOX_TAB_ID,
     * and every chat entry checked here must pass the support tab.
     */
    private fun assertOpensChat(intent: Intent) {
        assertEquals(AssistantActivity::class.java.name, intent.component!!.className)
        assertEquals("support", intent.getStringExtra(AssistantActivity.KEY_VERBOX_TAB_ID))
    }

    @Test
    fun theCallItemOpensTheSupportSheetWhichOpensTheChatAndDialsTheLineAndItsShortNumber() {
        main = launchApp().get()
        // Clicks the call item again on each call, because the last check shows that a button
        // click takes the sheet away once the looper runs.
        fun sheet(): SupportDialogFragment {
            shadowOf(main).clickMenuItem(R.id.main_call)
            ShadowLooper.idleMainLooper()
            return main.supportFragmentManager.findFragmentByTag("support") as SupportDialogFragment
        }
        sheet().let { it.requireDialog().findViewById<Button>(R.id.btnSupportChat).performClick() }
        assertOpensChat(nextStarted())

        sheet().let { it.requireDialog().findViewById<Button>(R.id.btnSupportCall).performClick() }
        // ACTION_DIAL only fills in the dialer with the number; the test checks the action and the
        // tel: data, not a call.
        nextStarted().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:88000000000", it.dataString) }

        val last = sheet()
        last.requireDialog().findViewById<Button>(R.id.btnSupportCallShort).performClick()
        nextStarted().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:0000", it.dataString) }
        // Idling first lets a dismissal queued by the click take effect before isAdded is read.
        ShadowLooper.idleMainLooper()
        assertTrue(!last.isAdded)
    }

    @Test
    fun assistantChatOpensItsTabAndSendsTheClientInfoToTheServer() {
        // The customer is signed in before the activity is built, so the client info the chat
        // sends must report an authorized client.
        val token = server.addCustomer("79990001122")
        signIn(token)
        val intent = Screens.Assistant("support").getActivityIntent(app)
        val chat = Robolectric.buildActivity(AssistantActivity::class.java, intent).setup().get()
        // The info reaches the server asynchronously; waitFor holds until it is stored, and that
        // same string must then be the chat view's only event.
        waitFor { server.customers.getValue(token).guest.chatClientInfo != null }
        val info = server.customers.getValue(token).guest.chatClientInfo!!
        assertTrue(info, info.contains("\"authorized\":true"))

        val view = chat.findViewById<f>(R.id.chatView)
        waitFor { view.events.isNotEmpty() }
        assertEquals("lender-support", view.d)
        // Exactly one script is run, opening the support tab that matches the id Screens.Assistant
        // put into the intent.
        assertEquals(listOf("openTab('support')"), view.scripts)
        assertEquals(listOf("setClientInfo" to info), view.events)
    }

    @Test
    fun accountDeletionExplainsHowAndItsLinkOpensInTheBrowser() {
        val page = open(Screens.AccountDel)
        val message = page.view(R.id.textMessage) as TextView
        assertTrue(message.text.toString().startsWith("Чтобы удалить аккаунт"))
        // single() fails if the message carries no link span or more than one.
        val link = (message.text as Spanned).getSpans(0, message.text.length, URLSpan::class.java).single()
        // A URLSpan's onClick starts an ACTION_VIEW intent for its URL, which nextStarted then
        // reads.
        link.onClick(message)
        nextStarted().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://lender.example/account-deletion", it.dataString) }
    }

    @Test
    fun blockedCustomersButtonOpensTheChat() {
        val page = open(Screens.BlockedCustomer)
        page.view(R.id.btnChat).performClick()
        assertOpensChat(nextStarted())
    }

    private fun RecyclerView.texts(): List<String> {
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list 1000 by 2000
        // pixels; a list that is never laid out creates no child views, so childCount would stay
        // zero.
        measure(0, 0); layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.textValue).text.toString() }
    }

    @Test
    fun inviteFriendGetsTheCodeCopiesItListsTheFriendsAndOpensTheDetails() {
        val token = server.addCustomer("79990001122")
        server.addInvitedFriend(token, InvitedFriend("Анна", "79990003344", loanTaken = true))
        val page = open(Screens.InviteFriend, token)
        val friends = page.view(R.id.recyclerViewFriends) as RecyclerView
        // The list fills only after the server answers, so the wait needs it both visible and
        // holding rows.
        waitFor { friends.visibility == View.VISIBLE && friends.texts().isNotEmpty() }
        // One row for the one invited friend: the number plus the suffix chosen because loanTaken
        // is true.
        assertEquals(listOf("79990003344 — заём получен"), friends.texts())
        assertEquals(View.GONE, page.view(R.id.layoutFriendsEmpty).visibility)

        page.view(R.id.buttonGetCode).performClick()
        val code = page.view(R.id.textPromoCode) as TextView
        waitFor { code.text.isNotEmpty() }
        // The shown code must be the one the server stored for this customer.
        assertEquals(server.customers.getValue(token).guest.referralCode, code.text.toString())

        page.view(R.id.buttonCopy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button must put exactly the shown code on the clipboard as its first item.
        assertEquals(code.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())

        page.view(R.id.textDetailsLink).performClick()
        nextStarted().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://lender.example/referral", it.dataString) }
    }

    @Test
    fun theReferralCodeStaysTheSameOnASecondCallAndNoFriendsShowsTheEmptyView() {
        val token = server.addCustomer("79990001122")
        val page = open(Screens.InviteFriend, token)
        // With no invited friends the empty layout must become visible once loading ends.
        waitFor { page.view(R.id.layoutFriendsEmpty).visibility == View.VISIBLE }
        val code = page.view(R.id.textPromoCode) as TextView
        page.view(R.id.buttonGetCode).performClick()
        waitFor { code.text.isNotEmpty() }
        val first = code.text.toString()
        // Emptying the field makes the next wait depend on a new answer; otherwise it would pass
        // at once on the first code.
        code.text = ""
        page.view(R.id.buttonGetCode).performClick()
        waitFor { code.text.isNotEmpty() }
        // The second request must yield the same code as the first.
        assertEquals(first, code.text.toString())
    }

    @Test
    fun belowTheServersMinimumVersionTheAppOpensTheForcedUpdateWhoseButtonOpensTheStore() {
        // Reads the installed version as a long; the minimum is set one above it (installed 57
        // gives 58), so the app is always below it.
        val installed = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        server.guestSettings.minAppVersion = installed + 1
        main = launchApp().get()
        // No navigation happens here: the app itself must open the update page on start.
        val update = main.screen() as InfoFragmentWithOpenPlayMarket
        assertEquals("Нужна новая версия", (update.view(R.id.title) as TextView).text.toString())
        // The button is taken as the first child of containerButton rather than looked up by id.
        val button = (update.view(R.id.containerButton) as FrameLayout).getChildAt(0) as Button
        assertEquals("Обновить", button.text.toString())

        button.performClick()
        nextStarted().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("market://details?id=robot.zaimer.ru", it.dataString) }
    }
}
