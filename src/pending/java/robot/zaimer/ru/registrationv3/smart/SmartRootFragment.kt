package robot.zaimer.ru.registrationv3.smart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cc.Router
import finance.robo.android.core.navigation.ANavigationFragment
import fl.NavigatorRouter
import org.koin.android.ext.android.inject
import qb.BackHandler
import robot.zaimer.ru.R

class SmartRootFragment : ANavigationFragment() {

    /**
     * Koin resolves the router lazily, on first access.
     */
    override val router: Router by inject<NavigatorRouter>()
    override fun getContainerId() = R.id.navigationFragmentContainer
    
    /**
     * Only false from the top child falls through; true or null is returned as is. Otherwise this
     * fragment pops its own stack, and returns false when that stack is empty.
     */
    override fun handleBackPress(): Boolean? {
        val fragments = childFragmentManager.fragments
        // Starting at size, so previous() walks from the last fragment in the list.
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
            val handled = (activeFragment as BackHandler).handleBackPress()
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
