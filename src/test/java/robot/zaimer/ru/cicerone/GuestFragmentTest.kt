/*
 * Checks the guest shell that the intro leads to when no one is signed in: its start page, its
 * navigation drawer, and the location and VPN prompts it raises. Each test starts a LenderServer;
 * guest() then launches the app, taps the intro's OK button three times to leave it, and returns
 * the GuestFragment that is shown. The helpers read the page in navigationFragmentContainer, open
 * the drawer through the toolbar's image button, pick a drawer item by its visible text, and step
 * the looper until the drawer's slide ends. Tests grant location, or mark the network as VPN,
 * before calling guest(), so the shell meets that state when it starts.
 */
package robot.zaimer.ru.cicerone

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import robot.zaimer.ru.R
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.calculator.withoutperiod.StartCalculatorFragmentWithoutPeriod
import robot.zaimer.ru.faq.RootFaqFragment
import robot.zaimer.ru.info.AboutFragment
import robot.zaimer.ru.intro.IntroRootFragment
import robot.zaimer.ru.socialnetwork.InSocialNetworksFragment
import robot.zaimer.ru.registration.geo.GeoDialogWithSettings
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.ui.VPNNotificationBottomSheet
import robot.zaimer.ru.web.SimpleWebFragment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GuestFragmentTest {

    private lateinit var server: LenderServer
    private lateinit var main: MainActivity
    /**
     * The application is read anew on each use, so it is always the current test's.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app as its launcher does and leaves the intro by its last slide. */
    private fun guest(): GuestFragment {
        main = launchApp().get()
        // The cast fails unless the intro is the first screen after launch.
        val intro = screen() as IntroRootFragment
        // Three taps are expected to pass the last slide, and the cast below fails if any other
        // screen is shown after idling.
        repeat(3) { intro.requireView().findViewById<Button>(R.id.buttonOk).performClick() }
        ShadowLooper.idleMainLooper()
        return screen() as GuestFragment
    }

    private fun screen(): Fragment? = main.screen()

    private fun GuestFragment.page(): Fragment? = childFragmentManager.findFragmentById(R.id.navigationFragmentContainer)

    private fun GuestFragment.drawer() = requireView().findViewById<DrawerLayout>(R.id.drawer_layout)

    /** Opens the drawer with the toolbar's menu button. */
    private fun GuestFragment.openDrawer() {
        val toolbar = requireView().findViewById<View>(R.id.toolbar) as android.view.ViewGroup
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle()
        assertTrue(drawer().isDrawerOpen(GravityCompat.START))
    }

    /** Lets the drawer's slide run: the drawer moves on at each frame it draws (while the shell is shown). */
    private fun GuestFragment.settle() = repeat(50) {
        // Fifty steps of 20 ms give the drawer one second of looper time.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        // The safe calls let settle() keep running after the shell's view is gone, as when a pick
        // opens a screen over it.
        view?.findViewById<DrawerLayout>(R.id.drawer_layout)?.computeScroll()
    }

    private fun GuestFragment.pick(title: String) {
        val found = ArrayList<View>()
        // findViewsWithText matches the item's text view, and single() fails unless exactly one
        // view carries the title.
        requireView().findViewById<NavigationView>(R.id.navView).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        (found.single().parent as View).performClick()
        settle()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Only coarse location is granted, which is the one permission the geo test expects the app to
     * ask for.
     */
    private fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)

    @Test
    fun introLastSlideOpensTheGuestShellOnTheCalculator() {
        grantLocation()
        val guest = guest()
        assertTrue(guest.page() is StartCalculatorFragmentWithoutPeriod)
        // With location granted beforehand, no GeoDialog is added.
        assertNull(guest.childFragmentManager.findFragmentByTag("GeoDialog"))
        assertTrue(guest.requireView().findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_complaint).isVisible)
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        grantLocation()
        val guest = guest()
        guest.openDrawer()
        guest.pick("Вопросы и ответы")
        // A pick must close the drawer as well as swap the page.
        assertFalse(guest.drawer().isDrawerOpen(GravityCompat.START))
        assertTrue(guest.page() is RootFaqFragment)

        guest.openDrawer()
        guest.pick("О сервисе")
        assertTrue(guest.page() is AboutFragment)

        guest.openDrawer()
        guest.pick("Мы в соцсетях")
        assertTrue(guest.page() is InSocialNetworksFragment)

        guest.openDrawer()
        guest.pick("Документы")
        val documents = guest.page() as SimpleWebFragment
        // The Documents page must load the server's base URL followed by "documents".
        assertEquals(server.baseUrl + "documents", shadowOf(documents.requireView().findViewById<android.webkit.WebView>(R.id.custom_webview)).lastLoadedUrl)

        guest.openDrawer()
        guest.pick("Главная")
        assertTrue(guest.page() is StartCalculatorFragmentWithoutPeriod)

        guest.openDrawer()
        guest.pick("Как это работает")
        // "Как это работает" puts the intro back as the shell's own page.
        assertTrue(guest.page() is IntroRootFragment)

        guest.openDrawer()
        // The complaint item's title is read from resources, and its screen replaces the shell, so
        // it is checked with screen() rather than page().
        guest.pick(app.getString(R.string.guest_menu_complaint))
        assertTrue(screen() is robot.zaimer.ru.complaint.ComplainFragment)
    }

    @Test
    fun backWithTheDrawerOpenClosesItAndStays() {
        grantLocation()
        val guest = guest()
        guest.openDrawer()
        main.onBackPressed()
        guest.settle()
        // Back must only close the drawer: the shell stays shown and the activity keeps running.
        assertFalse(guest.drawer().isDrawerOpen(GravityCompat.START))
        assertEquals(guest, screen())
        assertFalse(main.isFinishing)
    }

    @Test
    fun geoDialogWithoutLocationThenTheVpnWarning() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val vpn = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN) }
        // The active network is given a VPN transport before launch, so the shell sees it at
        // start.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        val guest = guest()
        // Location is not granted in this test, so the GeoDialog is expected under its tag.
        val geo = guest.childFragmentManager.findFragmentByTag("GeoDialog") as GeoDialogWithSettings
        val dialog = geo.dialog as androidx.appcompat.app.AlertDialog
        assertEquals("Доступ к местоположению", dialog.findViewById<android.widget.TextView>(R.id.dc_title)!!.text.toString())

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(geo.isAdded)
        // The VPN sheet must be shown only after the geo dialog is refused, and exactly once.
        val warning = guest.childFragmentManager.fragments.single { it is VPNNotificationBottomSheet } as VPNNotificationBottomSheet
        warning.requireView().findViewById<Button>(R.id.buttonContinue).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(warning.isAdded)
    }

    @Test
    fun geoAsksForCoarseLocationAndARefusalForGoodLeadsToTheAppSettings() {
        val guest = guest()
        val geo = guest.childFragmentManager.findFragmentByTag("GeoDialog") as GeoDialogWithSettings
        (geo.dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button must request only coarse location, and the dialog stays added while
        // the request is pending.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        assertTrue(geo.isAdded)

        // The denial is delivered by hand; it must open the app's details settings and remove the
        // dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertFalse(geo.isAdded)
    }
}
