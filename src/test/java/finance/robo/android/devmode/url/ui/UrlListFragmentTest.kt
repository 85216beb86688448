/*
 * Drives the URL list page through its views. Each row's radio button shows a URL, with a star
 * appended when it is checked. The test adds a URL through the text field, chooses it, and removes
 * the first row, idling the main looper after each action. The choice is checked in the same
 * preferences file and key that the storage tests use.
 */
package finance.robo.android.devmode.url.ui

import android.content.Context
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import finance.robo.android.devmode.TestDevModeApp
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
class UrlListFragmentTest {

    /**
     * The same file and key the storage writes, so the chosen URL can be read without going
     * through the page.
     */
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("dev_mode", Context.MODE_PRIVATE)

    @Test
    fun choosesAddsAndRemovesUrls() {
        val page = openDevModePage<UrlListFragment>()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun row(i: Int) = list.getChildAt(i)
        fun shown() = (0 until list.childCount).map {
            row(it).findViewById<RadioButton>(R.id.urlRadioButton).let { r -> "${r.text}${if (r.isChecked) "*" else ""}" }
        }
        // Every row click is followed by a looper run, so the list is redrawn before the next
        // read.
        fun click(i: Int, id: Int) { row(i).findViewById<android.view.View>(id).performClick(); ShadowLooper.idleMainLooper() }
        assertEquals(listOf("http://localhost:8080/"), shown())

        // The surrounding spaces must be trimmed, since the row shown afterwards has none.
        page.requireView().findViewById<TextInputEditText>(R.id.urlEditText).setText(" http://127.0.0.1:8080/ ")
        page.requireView().findViewById<android.view.View>(R.id.addUrlButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("http://localhost:8080/", "http://127.0.0.1:8080/"), shown())

        click(1, R.id.urlRadioButton)
        assertEquals(listOf("http://localhost:8080/", "http://127.0.0.1:8080/*"), shown())
        // Choosing a row writes it as the base URL in the preferences.
        assertEquals("http://127.0.0.1:8080/", preferences.getString("base_url", null))

        click(0, R.id.removeUrlButton)
        // Removing the unchosen default leaves the chosen URL as the only row, still checked.
        assertEquals(listOf("http://127.0.0.1:8080/*"), shown())
    }
}
