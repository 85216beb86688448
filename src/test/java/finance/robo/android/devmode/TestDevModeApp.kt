package finance.robo.android.devmode

import android.app.Application
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.microsoft.clarity.deps.DevModeDependencies
import finance.robo.android.devmode.featuretoggle.FeatureToggle
import finance.robo.android.devmode.ui.DevModeActivity
import finance.robo.android.devmode.ui.DevModeFragment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

/** Test application: gives the dev mode its dependencies, as the app's Application does. */
class TestDevModeApp : Application(), com.microsoft.clarity.de.c {
    val dependencies by lazy {
        DevModeDependenciesImpl(this, PASSWORD, listOf(FeatureToggle("chat", false), FeatureToggle("maps", true)))
    }

    override fun a(): Map<Class<*>, Any> = mapOf(DevModeDependencies::class.java to dependencies)

    companion object {
        const val PASSWORD = "test-password"
    }
}

/** Starts DevModeActivity and types [password] on its first screen. */
fun startDevMode(password: String): DevModeActivity {
    val activity = Robolectric.buildActivity(DevModeActivity::class.java).setup().get()
    activity.findViewById<TextInputEditText>(R.id.passwordEditText).setText(password)
    activity.findViewById<android.view.View>(R.id.passwordButton).performClick()
    ShadowLooper.idleMainLooper()
    return activity
}

/** Logs into the dev mode and returns its page of type [T]. */
inline fun <reified T : Fragment> openDevModePage(): T {
    val menu = startDevMode(TestDevModeApp.PASSWORD).supportFragmentManager.fragments.single() as DevModeFragment
    ShadowLooper.idleMainLooper()
    return menu.childFragmentManager.fragments.filterIsInstance<T>().single()
}
