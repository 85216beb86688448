package finance.robo.android.photoid.ui.select

import android.view.View
import com.microsoft.clarity.wg.a
import com.microsoft.clarity.wg.j
import javax.inject.Inject

/**
 * getPresenter gives the icons presenter and getPresenterForPhoto gives j. Callers pick one by
 * which method they use.
 */
class SelectPhotoFragment : ASelectPhotoFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    @Inject
    lateinit var presenter: j

    @Inject
    lateinit var photoIconsPresenter: com.microsoft.clarity.sg.h

    /**
     * Misses are not cached, so a lookup before the view exists is retried later.
     */
    override fun findViewCached(id: Int): View? {
        return viewCache[id] ?: run {
            view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun getPresenter(): com.microsoft.clarity.sg.h {
        return photoIconsPresenter
    }

    override fun getPresenterForPhoto(): a {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
