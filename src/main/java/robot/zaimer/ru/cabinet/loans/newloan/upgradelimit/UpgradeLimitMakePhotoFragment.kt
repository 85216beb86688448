/*
 * Camera screen of the limit-upgrade flow. Capture behaviour comes from AZaymerMakePhotoFragment;
 * this class supplies presenters l and h through Moxy and the view cache that the base class reads
 * through findCachedView.
 */
package robot.zaimer.ru.cabinet.loans.newloan.upgradelimit

import android.view.View
import com.microsoft.clarity.sg.h
import com.microsoft.clarity.wn.l
import com.microsoft.clarity.wn.n
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.photoid.AZaymerMakePhotoFragment

class UpgradeLimitMakePhotoFragment : AZaymerMakePhotoFragment<n, l>(), n {

    @InjectPresenter
    override lateinit var presenter: l

    @InjectPresenter
    override lateinit var photoIconsPresenter: h

    val viewCache = LinkedHashMap<Int, View>()

    /**
     * Stores only hits. A miss (no view yet, or unknown id) returns null uncached, and
     * onDestroyView empties the map so views from a destroyed layout are never returned.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearSavedStates()
    }
}
