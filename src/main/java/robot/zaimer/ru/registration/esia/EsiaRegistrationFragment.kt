/*
 * Binds EsiaWebFragment to presenter c and, when C3 receives client info, posts it as a fragment
 * result keyed "EsiaRegistrationRequest". findCachedView fills an id-to-View map on first lookup,
 * and onDestroyView empties it through clearSavedStates, so cached Views never outlive their
 * hierarchy.
 */
package robot.zaimer.ru.registration.esia

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.js.c
import com.microsoft.clarity.js.e
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.esia.EsiaWebFragment
import robot.zaimer.ru.registration.esia.data.EsiaClientInfoDTO

class EsiaRegistrationFragment : EsiaWebFragment<e, c>(), e {

    @InjectPresenter
    @get:JvmName("presenterField")
    lateinit var presenter: c

    val viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    override fun getPresenter(): c = presenter

    override fun C3(result: EsiaClientInfoDTO) {
        // Hands the ESIA client info back to the fragment that requested it
        setFragmentResult(
            "EsiaRegistrationRequest",
            bundleOf("EsiaRegistrationResult" to result)
        )
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    /**
     * Returns null if the view is not created or lacks this id; misses are not cached, so later
     * calls search again.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]

        if (cachedView == null) {
            view?.findViewById<View?>(id)?.let {
                cachedView = it
                viewCache[id] = it
            }
        }

        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
