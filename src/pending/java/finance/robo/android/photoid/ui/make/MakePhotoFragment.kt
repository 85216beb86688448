package finance.robo.android.photoid.ui.make

import android.view.View
import com.microsoft.clarity.ug.h
import javax.inject.Inject

class MakePhotoFragment : AMakePhotoFragment() {

    @Inject
    lateinit var presenter: h

    @Inject
    lateinit var photoIconsPresenter: com.microsoft.clarity.sg.h

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Only views that were found are cached; a miss while the view is absent is retried on the
     * next call.
     */
    override fun findViewCached(id: Int): View? {
        return viewCache[id] ?: run {
            view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    override fun getPresenterForPhoto(): com.microsoft.clarity.ug.a {
        return presenter
    }

    override fun getPresenter(): com.microsoft.clarity.sg.h {
        return photoIconsPresenter
    }

    /**
     * The cache is cleared after teardown so a recreated view never gets references to the old
     * one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
