/*
 * Hosts the smart registration screens as child fragments: the Koin-injected Cicerone router
 * places them into navigationFragmentContainer of the navigation_container layout, starting from
 * SmartWaitPhoto only on a fresh start. A back press goes first to the topmost added child, then
 * pops the child back stack, and reports false once nothing is left to pop.
 */
package robot.zaimer.ru.registrationv3.smart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.microsoft.clarity.fl.NavigatorRouter
import com.microsoft.clarity.yd.e as BackHandler
import finance.robo.android.core.navigation.ANavigationFragment
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.cicerone.Screens
import ru.terrakok.cicerone.Router

class SmartRootFragment : ANavigationFragment() {

    val router: Router by inject<NavigatorRouter>()
    /**
     * The cast holds because the field is filled from inject<NavigatorRouter>, and that router's
     * holder serves as the navigator.
     */
    override fun getNavigator() = (router as NavigatorRouter).holder
    override fun getContainerId() = R.id.navigationFragmentContainer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The smart service starts by waiting for the passport photo
        if (savedInstanceState == null) router.newRootScreen(Screens.SmartWaitPhoto)
    }
    
    override fun onBackPressed(): Boolean? {
        val fragments = childFragmentManager.fragments
        // Starting the iterator at size makes previous() walk from the last fragment in the list
        // back to the first.
        val iterator = fragments.listIterator(fragments.size)
        var activeFragment: Fragment? = null
        // Find the topmost child fragment that is currently added
        while (iterator.hasPrevious()) {
            val fragment = iterator.previous()
            if (fragment.isAdded) {
                activeFragment = fragment
                break
            }
        }

        if (activeFragment is BackHandler) {
            val handled = (activeFragment as BackHandler).onBackPressed()
            // Any result other than false is returned as is, while false falls through to popping
            // the child back stack.
            if (handled != false) {
                return handled
            }
        }

        return if (childFragmentManager.backStackEntryCount > 0) {
            hideKeyboard()
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.navigation_container, container, false)
    }
}
