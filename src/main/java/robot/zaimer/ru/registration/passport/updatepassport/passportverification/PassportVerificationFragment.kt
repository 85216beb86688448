/*
 * The passport-data variant of the shared verification screen. It takes its presenter from the
 * dependency container, sets a passport verification toolbar title, and keeps its own view cache
 * behind the overridden findCachedViewById and clearSavedStates.
 */
package robot.zaimer.ru.registration.passport.updatepassport.passportverification

import android.view.View

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.ts.b
import com.microsoft.clarity.ut.d
import org.koin.android.ext.android.getKoin

import robot.zaimer.ru.R
import robot.zaimer.ru.verification.VerificationFragment

class PassportVerificationFragment : VerificationFragment() {

    override lateinit var presenter: d

    @JvmField
    val viewCache = LinkedHashMap<Int, View>()

    // Resolves the presenter from the root scope of the dependency container
    override fun injectPresenter(): d {
        // The lazy holder is built inside each call and read at once, so every call does a new
        // container lookup. The resolved b must be assignable to d.
        return lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().get<b>()
        }.value
    }

    override fun setupToolbar() {
        val toolbar = findCachedViewById(R.id.toolbar) as Toolbar
        initToolbar(toolbar, false)
        // The title is set after initToolbar has configured the toolbar.
        setToolbarTitle(R.string.passport_data_verification_title)
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it until the fragment's view is destroyed
    override fun findCachedViewById(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
