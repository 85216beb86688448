/*
 * Concrete subclass of AMakePhotoFragment that fills its two presenter slots with Moxy-injected
 * instances. It also keeps an id-to-View cache, which onDestroyView empties so no view from a
 * torn-down layout is handed out later.
 */
package finance.robo.android.photoid.ui.make

import android.view.View
import com.microsoft.clarity.ug.h
import moxy.presenter.InjectPresenter

class MakePhotoFragment : AMakePhotoFragment<com.microsoft.clarity.ug.f, h>() {

    @InjectPresenter
    override lateinit var presenter: h

    @InjectPresenter
    override lateinit var photoIconsPresenter: com.microsoft.clarity.sg.h

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViews() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        return viewCache[id] ?: run {
            // A missing view returns null without being cached.
            view?.findViewById<View>(id)?.also { viewCache[id] = it }
        }
    }

    fun getPresenterForPhoto(): com.microsoft.clarity.ug.a<*> {
        return presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
