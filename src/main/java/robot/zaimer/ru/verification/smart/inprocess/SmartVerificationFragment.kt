/*
 * Variant of the verification screen that inflates fragment_smart_verification and gets its
 * presenter of type b from Koin, keeping all other behaviour from VerificationFragment. It
 * overrides the view lookup with its own smartViewCache, so the base class's onViewCreated,
 * setupToolbar and P0 read views through this cache.
 */
package robot.zaimer.ru.verification.smart.inprocess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.ut.d
import com.microsoft.clarity.vt.b
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.verification.VerificationFragment

class SmartVerificationFragment: VerificationFragment() {

    override fun injectPresenter(): d {
        // This compiles only because b is a subtype of d, the return type fixed by the base
        // method.
        return inject<b>().value
    }

    // Views found in the fragment's layout, kept until the view is destroyed
    private val smartViewCache = mutableMapOf<Int, View?>()

    override fun clearSavedStates() {
        smartViewCache.clear()
    }

    override fun findCachedViewById(id: Int) : View? {
        val view = smartViewCache[id]
        if (view != null) {
            return view
        }

        val containerView = this.view ?: return null
        val findViewById = containerView.findViewById<View>(id)
        if (findViewById != null){
            smartViewCache[id] = findViewById
            return findViewById
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_smart_verification, container, false)
    }

    override fun onDestroyView() {
        // The base onDestroyView already calls clearSavedStates, which dispatches to this override
        // before the call below runs.
        super.onDestroyView()
        clearSavedStates()
    }

}
