package robot.zaimer.ru

import android.content.Context
import androidx.fragment.app.Fragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.splash.SplashActivity
import robot.zaimer.ru.startscreen.MainActivity

/** Points the app's base-URL setting (the dev mode's chosen URL) at [server]. */
fun pointAppAt(server: LenderServer) {
    forgetFileProviderRoots()
    RuntimeEnvironment.getApplication().getSharedPreferences("dev_mode", Context.MODE_PRIVATE)
        .edit().putString("base_url", server.baseUrl).commit()
}

/** The file provider keeps the first test's file roots for the whole run; each test has its own. */
fun forgetFileProviderRoots() = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
    .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }

/** Gives the app the session [token], as a login does (the server's addCustomer makes one). */
fun signIn(token: String) {
    RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
        .edit().putString("token", token).commit()
}

/** Starts the app as its launcher does and waits for its first screen. */
fun launchApp(): ActivityController<MainActivity> {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val next = shadowOf(splash).nextStartedActivity
    assertTrue(splash.isFinishing)
    val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
    waitFor { main.get().screen() != null }
    return main
}

/** The screen shown in the main container. */
fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.navigationFragmentContainer)

/** The screen the cabinet's loans tab shows, or null while the cabinet is not shown. */
fun MainActivity.loansTabScreen(): Fragment? = (screen() as? robot.zaimer.ru.cabinet.CabinetFragment)?.childFragmentManager?.fragments
    ?.firstOrNull { it is robot.zaimer.ru.cabinet.loans.root.RootLoansFragment }?.childFragmentManager?.findFragmentById(R.id.navigationFragmentContainer)

/** Runs the main looper until [condition] holds, for at most ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
    assertTrue("condition not met in time", condition())
}
