/*
 * Base fragment that shows an adapter-backed list in a RecyclerView with swipe refresh. The
 * adapter is created once in onCreate, so it outlives view recreation, and onViewCreated attaches
 * it with a vertical LinearLayoutManager each time the view is built. View lookups go through
 * findCachedView, whose cache onDestroyView clears. M2 switches between loading and content
 * states.
 */
package finance.robo.android.core.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.microsoft.clarity.re.IEmptyView
import finance.robo.android.core.base.ABaseFragment
import robot.zaimer.ru.R

abstract class ABaseRecyclerViewFragment<ADAPTER : recycler.ListAdapter<DATA>, DATA> : ABaseFragment() {
    protected lateinit var mAdapter: ADAPTER
    private var emptyView: IEmptyView? = null
    private var cachedViews = mutableMapOf<Int, View>()

    /**
     * Touches the RecyclerView only when the activity has a progressLayout: that layout gets
     * loading and the list its negation; ending a load also stops the swipe-refresh spinner.
     */
    final override fun M2(loading: Boolean) {
        activity?.findViewById<View>(R.id.progressLayout)?.run {
            com.microsoft.clarity.vd.b.o(this, loading)
            (findCachedView(R.id.recyclerView) as RecyclerView?)?.let {
                com.microsoft.clarity.vd.b.o(it, !loading)
            }
        }
        if (!loading) {
            (findCachedView(R.id.swipeRefresh) as SwipeRefreshLayout).isRefreshing = false
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = createAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false).apply {
            // The cast fails if the iEmptyView in the layout does not implement IEmptyView.
            emptyView = findViewById<View>(R.id.iEmptyView) as IEmptyView
        }
    }

    abstract fun createAdapter(): ADAPTER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = mAdapter
    }

    final override fun clearSavedStates() {
        cachedViews.clear()
    }

    // Finds a view of the fragment's layout, caching every view that was found
    fun findCachedView(viewId: Int): View? {
        var cached = cachedViews[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId)
            // Misses are not cached, so a missing id is looked up again on each call.
            if (cached == null) {
                return null
            }
            cachedViews[viewId] = cached
        }
        return cached
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
