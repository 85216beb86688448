/*
 * Drives the feature toggle page in a Robolectric app. Each list row is read as a switch, and both
 * switches are clicked. The test then compares the labels and checked states on screen with what
 * the storage from the test app's dependencies holds, both after the clicks and after the reset
 * button. Each action is followed by idling the main looper, so posted updates land before the
 * checks.
 */
package finance.robo.android.devmode.featuretoggle.ui

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import finance.robo.android.devmode.TestDevModeApp
import finance.robo.android.devmode.featuretoggle.FeatureToggle
import finance.robo.android.devmode.openDevModePage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

@RunWith(RobolectricTestRunner::class)
@Config(application = TestDevModeApp::class)
class FeatureToggleFragmentTest {

    @Test
    fun togglesOnAndOffAndResetsToDefaults() {
        val page = openDevModePage<FeatureToggleFragment>()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are read fresh on each call, since the list may rebind its child views after a
        // change. The cast holds only while every row is a single switch.
        fun switches() = (0 until list.childCount).map { list.getChildAt(it) as SwitchMaterial }
        fun shown() = switches().map { "${it.text}=${it.isChecked}" }
        val storage = (RuntimeEnvironment.getApplication() as TestDevModeApp).dependencies.provideFeatureToggleStorage()
        // The starting state is chat off and maps on, and the reset later must restore exactly
        // this.
        assertEquals(listOf("chat=false", "maps=true"), shown())

        switches()[0].performClick()
        switches()[1].performClick()
        // Runs the work the clicks posted to the main thread, so both toggles show before the
        // asserts.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("chat=true", "maps=false"), shown())
        // Storage is checked apart from the screen, so a switch that changed only its own view
        // state would fail here.
        assertEquals(listOf(FeatureToggle("chat", true), FeatureToggle("maps", false)), storage.toggles())

        // Reset must bring both the screen and the storage back to the starting values.
        page.requireView().findViewById<Button>(R.id.resetButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("chat=false", "maps=true"), shown())
        assertEquals(listOf(FeatureToggle("chat", false), FeatureToggle("maps", true)), storage.toggles())
    }
}
