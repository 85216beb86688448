/*
 * Hosts a nested navigation container for the duplicate-customer flow. The base navigation
 * fragment takes its container id and navigator from the overrides below. The object resolved from
 * Koin is shared between getNavigator and the first root-screen call, so both act on the same
 * router.
 */
package robot.zaimer.ru.registration.duplication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.ke.l
import org.koin.android.ext.android.getKoin
import robot.zaimer.ru.cicerone.Screens
import finance.robo.android.core.navigation.ANavigationFragment
import java.util.LinkedHashMap
import robot.zaimer.ru.R

class RootDuplicateCustomerFragment: ANavigationFragment() {

    private var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    // Resolved lazily from the component's dependency scope on first access
    private val presenterLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<com.microsoft.clarity.es.d>()
    }

    /**
     * The cast throws ClassCastException if Koin resolves another type; resolution runs once, on
     * whichever of this call or onViewCreated comes first.
     */
    override fun getNavigator(): l = presenterLazy.value as com.microsoft.clarity.es.d

    override fun getContainerId(): Int = R.id.navigationFragmentContainer

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.navigation_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // newRootScreen replaces the whole screen chain, so it runs only on a fresh start; after
        // recreation the restored nested screens are kept.
        super.onViewCreated(view, savedInstanceState)
        // The flow starts at what the customer can do
        if (savedInstanceState == null) {
            (presenterLazy.value as com.microsoft.clarity.es.d).router.newRootScreen(Screens.DuplicateCustomerActions(arguments))
        }
    }

    companion object {}

}
