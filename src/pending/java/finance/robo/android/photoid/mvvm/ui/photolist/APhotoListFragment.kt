/*
 * Base for photo list screens. On view creation it reads a mode string from a parent
 * PhotoIdFragment, wires pull-to-refresh to the view model and builds the list adapter around this
 * fragment and the optional listener. It then hands the RecyclerView to the view model. In y2 it
 * starts three jobs tied to the given lifecycle owner, each given the owner, the target state and
 * this fragment as a PhotoListFragment.
 */
package finance.robo.android.photoid.mvvm.ui.photolist

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.microsoft.clarity.ie.d
import com.microsoft.clarity.mc.u
import com.microsoft.clarity.p1.j
import com.microsoft.clarity.pg.b
import com.microsoft.clarity.pg.f
import com.microsoft.clarity.pg.g
import com.microsoft.clarity.vg.k
import finance.robo.android.core.mvvm.base.AFragment
import finance.robo.android.photoid.mvvm.ui.PhotoIdFragment
import kotlinx.android.synthetic.main.fragment_photo_list.*
import robot.zaimer.ru.R

abstract class APhotoListFragment<VM : g> : AFragment(R.layout.fragment_photo_list),
                                           f {

    protected abstract val viewModel: VM
    /**
     * Read only once, in onViewCreated, and copied into the adapter, so a listener assigned after
     * the view exists never reaches the current adapter.
     */
    protected var listener: u? = null

    companion object {

        const val INITIAL_INDEX: Int = 0
    }

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: k

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentFragment = this.parentFragment
        if (parentFragment is PhotoIdFragment) {
            // With no arguments or no "mode" key this falls back to "photo_id". Under any other
            // parent, viewModel.f keeps its previous value.
            viewModel.f = parentFragment.arguments?.getString("mode")
                ?: "photo_id"
        }
        swipeRefresh.setColorSchemeResources(R.color.photoid_swipe_refresh_color)
        swipeRefresh.setOnRefreshListener { viewModel.e() }
        adapter = k().apply {
            e = b(this@APhotoListFragment)
            g = this@APhotoListFragment.listener
        }
        photoListRecyclerView.layoutManager = LinearLayoutManager(context)
        photoListRecyclerView.adapter = this.adapter

        (activity as AppCompatActivity).supportActionBar?.hide()

        // Runs after the layout manager and adapter are attached, so the view model receives a
        // fully wired RecyclerView.
        viewModel.g(photoListRecyclerView)
    }

    override fun y2(owner: j, state: Lifecycle.State, d1: d?) {
        super.y2(owner, state, d1)
        // Any subclass that is not a PhotoListFragment throws ClassCastException here, after
        // super.y2 has already run.
        val fragment = this as PhotoListFragment
        // Each collector is launched in the owner's lifecycle scope
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.pg.c(owner, state, null, null, fragment), 3)
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.pg.d(owner, state, null, null, fragment), 3)
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.pg.e(owner, state, null, null, fragment), 3)
    }
}
