/*
 * Hosts the photo ID screens as child fragments and relays results between them and its view
 * model. The container id comes from t2, and the view model is fetched lazily through c(), which
 * onViewCreated, O4 and y2 each call. onViewCreated registers result listeners for the
 * photo-taking and photo-selection children on the child fragment manager, and for the instruction
 * screen on the activity's manager. A small view cache holds the error view and is emptied by H4
 * when the view is destroyed.
 */
package finance.robo.android.photoid.mvvm.ui

import android.os.Bundle
import android.view.View

import com.microsoft.clarity.ak.v
import com.microsoft.clarity.b6.q5
import com.microsoft.clarity.ke.l
import com.microsoft.clarity.lg.e
import com.microsoft.clarity.lg.f
import com.microsoft.clarity.rg.h
import com.microsoft.clarity.w0.b

import finance.robo.android.photoid.mvvm.ui.photolist.APhotoListFragment

import robot.zaimer.ru.R

class PhotoIdFragment :
    Hilt_PhotoIdFragment(
        R.layout.fragment_photo_container_with_progress_and_error
    ), f {
    private val router: l by lazy {
        com.microsoft.clarity.k7.f.u("router")
        throw NullPointerException()
    }

    /**
     * The store and creation extras come from this fragment, so the view model lives as long as
     * the fragment. The factory lambda uses the fragment's own default factory in both branches of
     * the cast.
     */
    private val viewModelLazy = q5.e(
        this, v.a(
            PhotoIdViewModel::class.java
        ), { viewModelStore }, { defaultViewModelCreationExtras }) {
        val viewModelProviderFactory = (this as? com.microsoft.clarity.p1.e)?.defaultViewModelProviderFactory
        viewModelProviderFactory ?: defaultViewModelProviderFactory
    }

    override fun I3(code: String) {
        h.a.b(this, code)
    }

    override fun O4(): Boolean? {
        // The most recently added child that is still attached decides the branch below, so a
        // child being removed is ignored.
        val lastAdded = childFragmentManager.fragments.findLast { it.isAdded }
        val model = this.c()
        if (lastAdded !is APhotoListFragment && model.photoIdStarted) {
            model.photoIdStarted = true
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    override fun t2() = R.id.fragmentContainer

    /**
     * Keyed by view id and filled only by findCachedViewById. It must be cleared with the view
     * hierarchy, or stale views would be returned.
     */
    val viewCache = mutableMapOf<Int, View?>()

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        this.c()
        this.arguments?.getBoolean("route_to_make_photo")

        // Passing this fragment as lifecycle owner makes the manager drop each listener once the
        // fragment is destroyed.
        childFragmentManager.setFragmentResultListener(
            "AMakePhotoFragment", this, b(this, 12)
        )
        childFragmentManager.setFragmentResultListener(
            "ASelectPhotoFragment", this, com.microsoft.clarity.l4.b(this, 12)
        )

        // The instruction result is posted on the activity's manager, not this fragment's
        // children.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "photoid_instruction_request",
            this,
            com.microsoft.clarity.e8.c(this, 9)
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops views from the old hierarchy being reused after the view
        // is recreated.
        H4()
    }

    override fun P4(): l =
        router

    override fun y2(
        owner: com.microsoft.clarity.p1.j,
        state: androidx.lifecycle.c.c,
        screenConfig: com.microsoft.clarity.ie.d?
    ) {
        com.microsoft.clarity.ie.c.a.a(
            this, owner, state, screenConfig
        )
        this.c()
        com.microsoft.clarity.lk.f.f(
            com.microsoft.clarity.a6.c.m(owner), null, 0,
            e(owner, state, null, null, this), 3
        )
    }

    override fun H4() {
        viewCache.clear()
    }

    fun findCachedViewById(
        id: Int
    ): View? {
        // Only the error view is looked up and cached; the id argument is not used.
        var view = viewCache[R.id.photoErrorView]
        // A missing view is not cached, so a lookup made before the view exists is retried on the
        // next call.
        if (view == null) {
            view = this.view?.findViewById<View>(
                R.id.photoErrorView
            )
            if (view != null) {
                viewCache[R.id.photoErrorView] = view
            }
        }
        return view
    }

    /**
     * The first call creates the view model, and later calls return that same instance.
     */
    override fun c(): PhotoIdViewModel =
        viewModelLazy.value
}
