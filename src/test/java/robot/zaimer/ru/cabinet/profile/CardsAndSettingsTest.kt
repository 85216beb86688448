/*
 * Exercises the profile's cards list and settings in the full app, in the ru locale, on top of
 * ProfileTestBase's server and signed-in customer. myCards opens the cards section and waits for
 * the list with its add row. addOnThePage opens the acquirer page from that row and finishes it as
 * a browser would. The tests then read the server's saved cards and card orders. The settings test
 * toggles push and opens the password and pin screens. luhnFix is top-level here, and
 * AddCardActivityTest uses it too.
 */
package robot.zaimer.ru.cabinet.profile

import android.webkit.WebView
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import finance.robo.android.bankcards.flow.CardsListFragment
import kotlinx.android.synthetic.main.fragments_settings.settingsNavView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.bankcardsv3.add.AddCardFragmentV3
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.profile.cards.PersonalCardsFragment
import robot.zaimer.ru.cabinet.settings.SettingsFragment
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.screen
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class CardsAndSettingsTest : ProfileTestBase() {

    /** The profile's cards, once the list is loaded. */
    private fun myCards(): Pair<PersonalCardsFragment, RecyclerView> {
        // Opens the cards section from the profile menu.
        profile().menu(R.id.nav_cabinet_cards)
        val cards = shown<PersonalCardsFragment>()
        waitFor { cards.childFragmentManager.findFragmentById(R.id.fragmentContainer) is CardsListFragment }
        val list = cards.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // One row per saved card plus the add row, so with no cards the list still holds one item.
        waitFor { list.adapter!!.itemCount == customer.profile.cards.size + 1 }
        // Laid out at 1080 × 1920 so view holders exist for findViewHolderForAdapterPosition.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return cards to list
    }

    /**
     * Opens the card page from the list's add row, and goes through the acquirer's page as a browser
     * does: with [card] and [expiry] the form is sent, without them the page's cancel link is taken;
     * the page the acquirer ends on reaches the app's web view.
     */
    private fun addOnThePage(cards: PersonalCardsFragment, list: RecyclerView, card: String?, expiry: String = "12/39") {
        // The last adapter position is the add row.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // The card page replaces the list in the same child container.
        waitFor { cards.childFragmentManager.findFragmentById(R.id.fragmentContainer) is AddCardFragmentV3 }
        val page = cards.childFragmentManager.findFragmentById(R.id.fragmentContainer) as AddCardFragmentV3
        val webView = page.requireView().findViewById<WebView>(R.id.custom_webview)
        waitFor { shadowOf(webView).lastLoadedUrl != null }
        val startUrl = shadowOf(webView).lastLoadedUrl
        assertTrue(startUrl.startsWith("${server.baseUrl}cards/page"))

        val browser = OkHttpClient()
        val html = browser.newCall(Request.Builder().url(startUrl).build()).execute().body()!!.string()
        val order = Regex("name=\"order\" value=\"([^\"]+)\"").find(html)!!.groupValues[1]
        // Without a card, the page's first root-relative href is the cancel link; &amp; from the
        // HTML attribute is turned back into & to make a usable URL.
        val endUrl = if (card == null) server.baseUrl + Regex("href=\"/([^\"]+)\"").find(html)!!.groupValues[1].replace("&amp;", "&") else {
            val form = FormBody.Builder().add("order", order).add("card", card).add("expiry", expiry).build()
            // After the redirects, the response's request URL is the page the acquirer ends on.
            browser.newCall(Request.Builder().url("${server.baseUrl}cards/submit").post(form).build()).execute()
                .use { it.request().url().toString() }
        }
        // The cancel link is requested before the web view is told of it, so the server has
        // already marked the order cancelled.
        if (card == null) browser.newCall(Request.Builder().url(endUrl).build()).execute().close()
        shadowOf(webView).webViewClient.onPageStarted(webView, endUrl, null)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun myCardsListsTheSavedCardsAndAddsOneOnTheAcquirersPage() {
        customer.profile.cards += SavedCard(1, "427655******1233", "VISA")
        val (cards, list) = myCards()
        // One saved card plus the add row.
        assertEquals(2, list.adapter!!.itemCount)

        // A 2200-prefixed number given a correct check digit.
        addOnThePage(cards, list, "2200 1234 5678 9010".let { luhnFix(it) })

        // Back on the list, which shows the new card, masked
        waitFor { customer.profile.cards.size == 2 }
        waitFor { cards.childFragmentManager.findFragmentById(R.id.fragmentContainer) is CardsListFragment }
        val newList = cards.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { newList.adapter!!.itemCount == 3 }
        // The new card comes second, after the seeded one.
        assertEquals("MIR", customer.profile.cards[1].brand)
        // Masked as the first six digits, six stars and the last four.
        assertTrue(customer.profile.cards[1].maskedNumber.matches(Regex("220012\\*{6}\\d{4}")))
    }

    @Test
    fun aRefusedOrCancelledCardPageSavesNoCardAndLeavesMyCards() {
        // A card whose check digit is wrong: the acquirer refuses it
        val (cards, list) = myCards()
        // 9011 has a wrong check digit; the refused page leaves the cards section for the cabinet.
        addOnThePage(cards, list, "2200 1234 5678 9011")
        waitFor { main.screen() is CabinetFragment }

        // The page's cancel link
        val (again, againList) = myCards()
        addOnThePage(again, againList, null)
        waitFor { main.screen() is CabinetFragment }
        assertTrue(customer.profile.cards.isEmpty())
        // Both attempts, the refused one and the cancelled one, leave an order marked CANCELLED,
        // and no card is saved.
        assertEquals(listOf("CANCELLED", "CANCELLED"), customer.profile.cardOrders.values.toList())
    }

    @Test
    fun settingsTurnPushOffAndOnAndOpenThePinAndPasswordChanges() {
        // Reads the WorkManager infos for one unique work name, afresh on each call.
        val work = { WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(com.microsoft.clarity.kh.h.TOKEN_WORK).get() }
        profile().menu(R.id.nav_cabinet_setting)
        val settings = shown<SettingsFragment>()
        val push = settings.requireView().findViewById<CheckBox>(R.id.pushCheckBox)
        assertTrue(push.isChecked)

        push.performClick()
        val tokens = org.koin.core.context.GlobalContext.get().get<com.microsoft.clarity.kh.b>()
        assertEquals(com.microsoft.clarity.kh.b.a.INVALIDATED, tokens.f())
        // Turning push off stores false under push_notifications_enabled in the settings
        // preferences and leaves one unique work.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getBoolean("push_notifications_enabled", true))
        assertEquals(1, work().size)
        push.performClick()
        assertEquals(com.microsoft.clarity.kh.b.a.UNREGISTERED, tokens.f())

        // The menu item is triggered through the settings navigation view, as a tap would.
        settings.settingsNavView.menu.performIdentifierAction(R.id.nav_settings_change_password, 0)
        shown<robot.zaimer.ru.password.change.ChangePasswordFragment>()
        back()
        waitFor { main.screen() is SettingsFragment }
        (main.screen() as SettingsFragment).settingsNavView.menu.performIdentifierAction(R.id.nav_settings_change_pin, 0)
        waitFor { main.screen() !is SettingsFragment }
        // The pin screen is recognised by a class name containing pincode, ignoring case.
        assertTrue(main.screen()!!.javaClass.name.contains("pincode", ignoreCase = true))
    }
}

/** [number] with its last digit set so that the check digit is right. */
fun luhnFix(number: String): String {
    // The payload keeps digits only, dropping spaces, and drops the last digit, which is
    // recomputed.
    val digits = number.filter { it.isDigit() }.dropLast(1)
    // Counting from the right of the payload, digits at even indexes, starting with the one next
    // to the check digit, are doubled, and 9 is taken off any result above 9. For "12" the payload
    // "1" doubles to 2, so the sum is 2.
    val sum = digits.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 0) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum()
    // The check digit brings the total to a multiple of 10: (10 − 2 % 10) % 10 = 8, so "12"
    // becomes "18". The outer % 10 turns 10 into 0 when the sum already ends in 0. The result has
    // no spaces.
    return digits + ((10 - sum % 10) % 10)
}
