package robot.zaimer.ru.photoid

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import robot.zaimer.ru.R
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.screen
import robot.zaimer.ru.signIn
import robot.zaimer.ru.splash.SplashActivity
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen

/** A WorkManager of this test's application (the process-wide one would keep the last test's). */
fun freshWorkManager() {
    val configuration = Configuration.Builder().build()
    WorkManagerImpl.setDelegate(
        WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration, WorkManagerTaskExecutor(configuration.taskExecutor))
    )
}

/**
 * Starts the app from its splash for a customer of [server] signed in with [token], waits for the
 * milestone's answer, then opens [screen] as the screen that hosts it would.
 */
fun startAndOpen(server: LenderServer, token: String, screen: Screen?): MainActivity {
    signIn(token)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    waitFor { (server.calls["/api/milestone"]?.get() ?: 0) > 0 && main.screen() != null }
    screen?.let { GlobalContext.get().get<Router>().navigateTo(it) }
    return main
}

/** The shown view with [id] (a flow's hidden container toolbar shares the id), else the first one. */
fun MainActivity.view(id: Int): View? = shown(window.decorView, id) ?: findViewById(id)

private fun shown(v: View, id: Int): View? = if (v.id == id && v.isShown) v else
    (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), id) } }

fun MainActivity.click(id: Int) {
    waitFor { view(id)?.isShown == true }
    view(id)!!.performClick()
}

fun MainActivity.toolbarTitle(): String? = (view(R.id.toolbar) as Toolbar?)?.title?.toString()

/** From the step (or the camera): takes the picture, agrees and sends it. */
fun MainActivity.takeAndSendPhoto() {
    waitFor { view(R.id.buttonTakePhoto)?.isShown == true }
    if (view(R.id.layoutInstruction)?.isShown == true) {
        click(R.id.buttonTakePhoto)
        waitFor { view(R.id.layoutMakePhoto)?.isShown == true }
    }
    click(R.id.buttonTakePhoto)
    waitFor { view(R.id.checkBoxAgreement)?.isShown == true }
    (view(R.id.checkBoxAgreement) as CheckBox).isChecked = true
    click(R.id.buttonDone)
}

/** The screens shown and their texts, for a failure's message. */
fun MainActivity.dump(): String {
    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is android.widget.TextView -> listOf(v.text.toString())
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    fun walk(fm: androidx.fragment.app.FragmentManager, indent: String): String =
        fm.fragments.joinToString("") { "$indent${it.javaClass.simpleName} added=${it.isAdded}\n" + walk(it.childFragmentManager, "$indent  ") }
    return walk(supportFragmentManager, "") + texts(window.decorView).filter { it.isNotBlank() }.joinToString(" | ")
}

/** [waitFor], telling what was shown when the condition did not come. */
fun MainActivity.waitShown(condition: () -> Boolean) {
    try {
        waitFor(condition)
    } catch (e: AssertionError) {
        throw AssertionError(dump(), e)
    }
}
