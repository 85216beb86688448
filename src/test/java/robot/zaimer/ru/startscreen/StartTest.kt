/*
 * Checks the app's first screens under Robolectric against an in-process lender server. It covers
 * the intro on a new install, its slides and skip, the exit confirmation on back, the error view
 * with retry while the server is down, switching the server address through developer mode, and
 * reopening from a deep link. Each test starts a fresh server and points the app at it before
 * launching. Counts of calls to /api/milestone show how often the app asked the server for the
 * current step.
 */
package robot.zaimer.ru.startscreen

import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import finance.robo.android.devmode.ui.DevModeActivity
import finance.robo.android.devmode.url.UrlListStorage
import robot.zaimer.ru.R
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.waitFor
import robot.zaimer.ru.cicerone.GuestFragment
import robot.zaimer.ru.intro.IntroRootFragment
import robot.zaimer.ru.server.LenderServer

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var server: LenderServer

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    private fun launch() = launchApp()

    private fun screen(activity: MainActivity): Fragment? = activity.screen()

    @Test
    fun newInstallAsksTheServerAndShowsTheIntro() {
        val main = launch().get()
        // On a new install, launching calls /api/milestone exactly once.
        assertEquals(1, server.calls["/api/milestone"]?.get())
        val intro = screen(main) as IntroRootFragment
        val pager = intro.requireView().findViewById<ViewPager>(R.id.viewPager)
        // Runs pending main-thread work so the pager's adapter is set before it is counted.
        ShadowLooper.idleMainLooper()
        assertEquals(3, pager.adapter!!.count)
        assertEquals("Займ за 5 минут", main.findViewById<TextView>(R.id.textTitle).text.toString())
    }

    @Test
    fun introNextMovesToTheFollowingSlide() {
        val intro = screen(launch().get()) as IntroRootFragment
        val pager = intro.requireView().findViewById<ViewPager>(R.id.viewPager)
        intro.requireView().findViewById<Button>(R.id.buttonOk).performClick()
        intro.requireView().findViewById<Button>(R.id.buttonOk).performClick()
        // Two OK taps move from slide 0 to slide 2, the last of the three.
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun introSkipEndsTheIntroOnTheGuestShell() {
        val main = launch().get()
        (screen(main) as IntroRootFragment).requireView().findViewById<Button>(R.id.buttonSkip).performClick()
        waitFor { screen(main) is GuestFragment }
    }

    @Test
    fun backAtTheRootAsksBeforeLeaving() {
        val main = launch().get()
        // The first back press shows a confirmation dialog instead of closing the app; its
        // negative button keeps the app open.
        main.onBackPressed()
        ShadowLooper.idleMainLooper()
        val stay = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Выйти из приложения?", stay.findViewById<TextView>(android.R.id.message)!!.text.toString())
        stay.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(main.isFinishing)

        // Second round: the positive button confirms, and the activity finishes.
        main.onBackPressed()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(main.isFinishing)
    }

    @Test
    fun unreachableServerShowsTheErrorAndRetryLoadsTheScreen() {
        // Stopped before launch, so the app's first request fails and the error view appears.
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val error = main.findViewById<android.view.View>(R.id.navigationErrorView)
        waitFor { error.visibility == android.view.View.VISIBLE }
        // Restarted on the same port, so the address the app already uses reaches it again.
        server = LenderServer(server.port).start()
        main.findViewById<Button>(R.id.buttonRetry).performClick()
        waitFor { screen(main) is IntroRootFragment }
    }

    @Test
    fun devModeButtonOpensTheDevModeAndItsChosenUrlTakesTheNextCalls() {
        val main = launch().get()
        main.findViewById<Button>(R.id.devModeButton)!!.performClick()
        // Robolectric records the intent instead of starting DevModeActivity, so only the target
        // class is checked.
        assertEquals(DevModeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val other = LenderServer().start()
        try {
            // Adding the other server's base URL and choosing it sends the next launch there. The
            // first server keeps only the single call from the first launch.
            UrlListStorage(main).apply { add(other.baseUrl); chosenUrl = other.baseUrl }
            launch()
            assertEquals(1, other.calls["/api/milestone"]?.get())
            assertEquals(1, server.calls["/api/milestone"]?.get())
        } finally {
            other.stop()
        }
    }

    @Test
    fun deepLinkOpensTheAppFromTheCustomersCurrentStep() {
        val main = launch()
        main.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("robotloans://loans")))
        // The link makes the app ask for the current step again, which is the second milestone
        // call after the launch's first.
        waitFor { server.calls["/api/milestone"]?.get() == 2 }
        assertEquals("robotloans://loans", main.get().presenter.D?.data.toString())
    }
}
