/*
 * Checks the dev mode password gate. A wrong password given to the start helper leaves the
 * password fragment as the only fragment, with an error on its layout. Typing the test app's
 * password and pressing the button then replaces it with the dev mode fragment.
 */
package finance.robo.android.devmode.password

import com.google.android.material.textfield.TextInputLayout
import finance.robo.android.devmode.TestDevModeApp
import finance.robo.android.devmode.startDevMode
import finance.robo.android.devmode.ui.DevModeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

@RunWith(RobolectricTestRunner::class)
@Config(application = TestDevModeApp::class)
class DevModePasswordFragmentTest {

    @Test
    fun wrongPasswordShowsErrorAndRightOneOpensDevMode() {
        val activity = startDevMode("wrong")
        assertEquals("Неверный пароль", activity.findViewById<TextInputLayout>(R.id.passwordLayout).error)
        // The single fragment check also proves no second screen was added on the wrong password.
        assertTrue(activity.supportFragmentManager.fragments.single() is DevModePasswordFragment)

        activity.findViewById<android.widget.EditText>(R.id.passwordEditText).setText(TestDevModeApp.PASSWORD)
        activity.findViewById<android.view.View>(R.id.passwordButton).performClick()
        // The fragment swap is posted, so it is only visible once the main looper is idle.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.single() is DevModeFragment)
    }
}
