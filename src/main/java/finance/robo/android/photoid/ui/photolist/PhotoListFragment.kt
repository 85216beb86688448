/*
 * Concrete photo list fragment with a Moxy-injected presenter m, exposed as b<o> through
 * listPresenter.
 */
package finance.robo.android.photoid.ui.photolist

import android.view.View
import com.microsoft.clarity.vg.b
import com.microsoft.clarity.vg.m
import com.microsoft.clarity.vg.o
import moxy.presenter.InjectPresenter

class PhotoListFragment : APhotoListFragment<o, m>() {

    private val viewCache = mutableMapOf<Int, View>()

    @InjectPresenter
    override lateinit var presenter: m

    /**
     * This override uses its own map, so the base class lookups in onViewCreated go through it,
     * and clearViews here empties only this map.
     */
    override fun findViewCached(id: Int): View? {
        return viewCache[id] ?: run {
            view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    fun listPresenter(): b<o> {
        return presenter
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
