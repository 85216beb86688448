/*
 * Checks NavigationErrorViewWithToolBar inside a minimal AFragment. ErrorScreen builds a
 * FrameLayout holding the error view under R.id.errorView together with the inflated progress
 * layout. The test attaches that screen to a plain AppCompatActivity, calls the fragment's M2 and
 * A2, and then checks what the progress layout and the error view show. It also checks the error's
 * title, its single child, its toolbar id, and that retry runs the passed block once and hides the
 * view.
 */
package robot.zaimer.ru.cicerone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import finance.robo.android.core.base.AFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R

/** A screen whose layout holds the progress layout and the error view with its toolbar. */
class ErrorScreen : AFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // The error view is built in code, so it gets R.id.errorView by hand; attachToRoot set
            // to true adds the progress layout straight into the FrameLayout.
            addView(NavigationErrorViewWithToolBar(context, null).apply { id = R.id.errorView })
            inflater.inflate(R.layout.layout_progress, this, true)
        }
}

@RunWith(RobolectricTestRunner::class)
class NavigationErrorViewWithToolBarTest {

    @Test
    fun screenShowsProgressThenNetworkErrorAndRetries() {
        val screen = ErrorScreen()
        // commitNow creates the fragment's view before the requireView calls below.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val progress = screen.requireView().findViewById<View>(R.id.progressLayout)
        val errorView = screen.requireView().findViewById<NavigationErrorViewWithToolBar>(R.id.errorView)
        // Counts how many times the block passed to A2 runs.
        var retries = 0

        screen.M2(true)
        // isShown is true only when the view and all its ancestors are visible and attached.
        assertTrue(progress.isShown)
        screen.M2(false)
        screen.A2 { retries++ }

        assertFalse(progress.isShown)
        assertTrue(errorView.isShown)
        assertEquals("Нет соединения с сервером", errorView.findViewById<TextView>(R.id.errorTitle).text.toString())
        // The layout is inflated once, and its toolbar is the one the view hands out.
        assertEquals(1, errorView.childCount)
        assertEquals(R.id.errorToolBar, errorView.toolBar.id)

        errorView.findViewById<View>(R.id.buttonRetry).performClick()
        // One click on retry must run the block exactly once and hide the error view.
        assertEquals(1, retries)
        assertFalse(errorView.isShown)
    }
}
