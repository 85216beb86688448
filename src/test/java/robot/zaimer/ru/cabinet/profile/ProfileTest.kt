/*
 * Drives the profile tab of the signed-in cabinet under Robolectric against a local LenderServer,
 * and checks what the tab shows and where its menu leads. Before each test, ProfileTestBase seeds
 * one customer with an issued loan, a balance and a passport name, then signs in; it stops the
 * server after each test. Its helpers launch the app once per test, open the profile tab, read the
 * navigation header, fire menu items, and wait for screens and dialogs. ProfileTest uses them to
 * check the header, every menu destination, the outside call and chat, and the confirmed logout.
 */
package robot.zaimer.ru.cabinet.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import kotlinx.android.synthetic.main.fragment_cabinet_personal.navView
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor

/** Shared start of the profile area's tests: the app of a customer with a loan, on the profile tab. */
abstract class ProfileTestBase {
    protected lateinit var server: LenderServer
    protected lateinit var main: MainActivity
    protected lateinit var token: String
    /**
     * The customer is looked up by token on every read, and the !! throws once the server no
     * longer holds that token, as after a logout.
     */
    protected val customer get() = server.customers[token]!!

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
        // The returned token is the key into server.customers that customer reads, and the session
        // that signIn starts.
        token = server.addCustomer("79990000016")
        customer.cabinet.issued(10000.0)
        // The header checks below expect these values: a balance of 1500.0 shows as "1500.0 ₽",
        // and the passport map shows as first name, middle name, then last name.
        customer.profile.balance = 1500.0
        customer.registration.passport = mapOf("lastName" to "Смирнова", "firstName" to "Анна", "middleName" to "Павловна")
        signIn(token)
    }

    @After
    fun stopServer() = server.stop()

    /** The profile tab of the started app, once the customer's name shows. */
    protected fun profile(): ProfileFragment {
        // The activity is launched only on the first call in a test, so later calls reuse it and
        // only look up the profile fragment again, which is fresh after a back press.
        if (!::main.isInitialized) main = launchApp().get()
        waitFor { main.screen() is CabinetFragment }
        val cabinet = main.screen() as CabinetFragment
        cabinet.requireView().findViewById<View>(R.id.tabProfile).performClick()
        // The profile fragment sits inside an EmptyFragment host among the cabinet's child
        // fragments, so it is found two fragment managers down.
        val host = cabinet.childFragmentManager.fragments.first { it is EmptyFragment }
        waitFor { host.childFragmentManager.fragments.any { it is ProfileFragment } }
        val profile = host.childFragmentManager.fragments.first { it is ProfileFragment } as ProfileFragment
        // Waiting for a non-empty name means the server's profile data has reached the header
        // before any caller asserts on it.
        waitFor { profile.header<TextView>(R.id.profileName).text.isNotEmpty() }
        return profile
    }

    /**
     * The header views are read through the NavigationView's first header view with
     * getHeaderView(0).
     */
    protected fun <T : View> ProfileFragment.header(id: Int): T = navView.getHeaderView(0).findViewById(id)

    protected fun ProfileFragment.menu(id: Int) {
        // performIdentifierAction runs the item as a tap would, and idling the main looper
        // afterwards lets the posted navigation happen before the caller checks the screen.
        navView.menu.performIdentifierAction(id, 0)
        ShadowLooper.idleMainLooper()
    }

    /** The screen shown over the cabinet once it is a [T]. */
    protected inline fun <reified T : Fragment> shown(): T {
        waitFor { main.screen() is T }
        return main.screen() as T
    }

    /**
     * Idling after onBackPressed lets the pop run, so the caller's next wait starts from the
     * popped state.
     */
    protected fun back() {
        main.onBackPressed()
        ShadowLooper.idleMainLooper()
    }

    /**
     * This returns the first DialogFragment child, so a dialog still attached would be found again
     * instead of a newer one.
     */
    protected fun Fragment.dialog(): DialogFragment {
        waitFor { childFragmentManager.fragments.any { it is DialogFragment } }
        return childFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class ProfileTest : ProfileTestBase() {

    @Test
    fun profileShowsNameAndBalanceAndItsMenuOpensEveryScreen() {
        val profile = profile()
        assertEquals("Анна Павловна Смирнова", profile.header<TextView>(R.id.profileName).text.toString())
        // The balance is awaited on its own, because profile() waits only for the name.
        waitFor { profile.header<TextView>(R.id.tvBalanceMenuItem).text.toString() == "1500.0 ₽" }
        assertEquals(View.GONE, profile.header<View>(R.id.getBalanceBtn).visibility)

        // The balance's info
        profile.header<View>(R.id.imgBalanceMenuInfoItem).performClick()
        // The info dialog is dismissed so that it is no longer over the profile while the menu
        // items are driven.
        profile.dialog().dismiss()

        // Each item id is paired with the screen class it must open, and the check uses
        // isInstance, so a subclass of that screen also passes.
        val screens = mapOf(
            R.id.nav_cabinet_faq to robot.zaimer.ru.faq.RootFaqFragment::class.java,
            R.id.nav_about to robot.zaimer.ru.info.AboutFragment::class.java,
            R.id.nav_in_social_networks to robot.zaimer.ru.socialnetwork.InSocialNetworksFragment::class.java,
            R.id.nav_cabinet_invite_friend to robot.zaimer.ru.invitefriend.InviteFriendFragment::class.java,
            R.id.nav_cabinet_setting to robot.zaimer.ru.cabinet.settings.SettingsFragment::class.java,
            R.id.nav_cabinet_cards to robot.zaimer.ru.cabinet.profile.cards.PersonalCardsFragment::class.java,
        )
        // Each round needs a new profile() call, because going back rebuilds the profile view, and
        // the old fragment's navView would no longer be shown.
        screens.forEach { (item, screen) ->
            // The cabinet comes back with a new profile view
            profile().menu(item)
            waitFor { screen.isInstance(main.screen()) }
            back()
            // The cabinet has to be back before the next round, or profile() would wait on a
            // screen that is still being popped.
            waitFor { main.screen() is CabinetFragment }
        }

        // The call goes to the dialer, the chat to its own activity
        val app = shadowOf(RuntimeEnvironment.getApplication())
        profile().menu(R.id.nav_call)
        // The dial intent is taken from the application's shadow, while the chat's intent below is
        // taken from the activity's shadow.
        val dial = app.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertTrue(dial.data.toString().startsWith("tel:"))
        profile().menu(R.id.nav_chat)
        assertEquals(robot.zaimer.ru.assistant.AssistantActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutAsksThenEndsTheSessionAndGoesToTheGuestHome() {
        val profile = profile()
        val pins = RuntimeEnvironment.getApplication().getSharedPreferences("pin_code", 0)
        // commit writes the PIN flag before the logout runs, so the check after logout shows the
        // flag being cleared rather than never set.
        pins.edit().putBoolean("is_pin_set", true).commit()
        profile.menu(R.id.nav_cabinet_exit)
        val ask = profile.dialog() as androidx.fragment.app.DialogFragment
        (ask.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { main.screen() is robot.zaimer.ru.intro.IntroRootFragment }
        // After logout the server no longer knows the token, so customer must not be read past
        // this point.
        assertFalse(server.customers.containsKey(token))
        assertFalse(org.koin.core.context.GlobalContext.get().get<robot.zaimer.ru.network.Session>().isActive())
        // The same logout as the PIN code screen's: the PIN code is forgotten, the push token invalidated
        assertFalse(pins.getBoolean("is_pin_set", false))
        assertEquals(com.microsoft.clarity.kh.b.a.INVALIDATED, org.koin.core.context.GlobalContext.get().get<com.microsoft.clarity.kh.b>().f())
    }
}
