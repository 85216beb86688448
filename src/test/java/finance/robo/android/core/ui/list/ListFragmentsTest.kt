/*
 * Checks the two generations of list fragments, ABaseRecyclerViewFragment and its v2 counterpart,
 * inside ListHostActivity. Minimal string adapters and fragments supply only what the base classes
 * require. Each test adds its fragment to the host's container and drives it through its public
 * members. It then reads the RecyclerView, the swipe-refresh layout, the empty view and the
 * activity's progress layout. Both tests pass a retry block to the fragment and expect it to reach
 * the host, which keeps it in retry.
 */
package finance.robo.android.core.ui.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

/** Hosts a list: the activity's progress, and the error with retry the screens hand it. */
class ListHostActivity : AppCompatActivity(), com.microsoft.clarity.yd.b, com.microsoft.clarity.ke.d {
    /**
     * Set by the A2 override below; the tests invoke it the way the host would on a retry.
     */
    var retry: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content holds the fragments' container and the shared progress layout, which the v1
        // list is expected to show and hide from outside its own view.
        setContentView(FrameLayout(this).apply {
            addView(FrameLayout(context).apply { id = R.id.containerButton })
            layoutInflater.inflate(R.layout.layout_progress, this, true)
        })
    }

    /**
     * Only this override keeps what it receives; every other member here does nothing or returns
     * null.
     */
    override fun A2(refresh: (() -> Unit)?) { retry = refresh }
    override fun P3(refresh: (() -> Unit)?) = Unit
    override fun X0(message: String) = Unit
    override fun M2(loading: Boolean) = Unit
    override fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int) = Unit
    override fun J(toolbar: Toolbar?, hasHomeAsUpEnabled: Boolean, homeIndicatorId: Int) = Unit
    override fun K3(text: String?, action: String?, listener: View.OnClickListener?) = Unit
    override fun i(): com.microsoft.clarity.yd.j? = null
}

private class TextHolder(view: TextView) : RecyclerView.ViewHolder(view)

class V1Adapter : recycler.ListAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TextHolder(TextView(parent.context))
    /**
     * Reads the base adapter's items, which setItems fills in the v1 test.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = items[position] }
}

class V2Adapter : com.microsoft.clarity.se.b<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TextHolder(TextView(parent.context))
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = items[position] }
}

class V1List : ABaseRecyclerViewFragment<V1Adapter, String>() {
    override fun createAdapter() = V1Adapter()
}

class V2List : finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment<V2Adapter, String>() {
    /**
     * Counts calls, so the v2 test can tell that neither attaching nor J0 loads data and that one
     * retry loads exactly once.
     */
    var loads = 0
    override fun loadData() { loads++ }
    // A new adapter on every call, as the documents lists build theirs.
    override fun createAdapter() = V2Adapter()
}

@RunWith(RobolectricTestRunner::class)
class ListFragmentsTest {

    private val activity = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()

    private fun <F : Fragment> host(fragment: F): F {
        // commitNow attaches the fragment into the host's container at once, and idling the main
        // looper runs whatever its creation posted.
        activity.supportFragmentManager.beginTransaction().add(R.id.containerButton, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun v1ListShowsItemsSwapsListAndProgressEndsTheRefreshSpinnerAndHandsRetryToTheHost() {
        val fragment = host(V1List())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val progress = activity.findViewById<View>(R.id.progressLayout)

        (list.adapter as V1Adapter).setItems(listOf("Заём 1", "Заём 2"))
        assertEquals(2, list.adapter!!.itemCount)

        swipe.isRefreshing = true
        // The spinner is set first so the test can see that M2(false) stops it, as well as
        // swapping the list back in.
        fragment.M2(true)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.GONE, list.visibility)
        fragment.M2(false)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, list.visibility)
        assertFalse(swipe.isRefreshing)

        var retried = false
        fragment.A2 { retried = true }
        activity.retry!!.invoke()
        assertTrue(retried)
    }

    @Test
    fun v2ListShowsTheEmptyViewOnlyWithoutItemsPullsOnlyInTheFaqAndHandsRetryToTheHost() {
        val fragment = host(V2List())
        val view = fragment.requireView()
        val empty = view.findViewById<TextEmptyView>(R.id.iEmptyView)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)

        // With no items the empty view shows its default text; the second call brings two items
        // and hides it.
        fragment.J0(emptyList(), false)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("Здесь пока ничего нет", empty.text.toString())

        fragment.J0(listOf("Карта 1", "Карта 2"), true)
        assertEquals(View.GONE, empty.visibility)
        assertEquals(2, list.adapter!!.itemCount)

        // Only the FAQ list can be pulled to refresh
        assertFalse(view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled)

        // The retry handed to the host calls onRefreshRequested, which is expected to reach
        // loadData once.
        fragment.A2 { fragment.onRefreshRequested() }
        activity.retry!!.invoke()
        assertEquals(1, fragment.loads)
    }
}
