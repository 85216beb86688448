/*
 * Concrete select-photo fragment whose two presenter fields are Moxy-injected and exposed through
 * accessors, with an id-to-View cache cleared in onDestroyView.
 */
package finance.robo.android.photoid.ui.select

import android.view.View
import com.microsoft.clarity.wg.a
import com.microsoft.clarity.wg.j
import moxy.presenter.InjectPresenter

/**
 * getIconsPresenter gives the icons presenter and getPresenterForPhoto gives j. Callers pick one by
 * which method they use.
 */
class SelectPhotoFragment : ASelectPhotoFragment<com.microsoft.clarity.wg.c, j>() {

    private val viewCache = mutableMapOf<Int, View>()

    @InjectPresenter
    override lateinit var presenter: j

    @InjectPresenter
    override lateinit var photoIconsPresenter: com.microsoft.clarity.sg.h

    /**
     * Returns null and caches nothing while the fragment has no view; once cached, a view is
     * returned until clearViews runs.
     */
    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: run {
            view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun getIconsPresenter(): com.microsoft.clarity.sg.h {
        return photoIconsPresenter
    }

    fun getPresenterForPhoto(): a<*> {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
