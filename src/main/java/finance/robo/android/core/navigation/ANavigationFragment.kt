/*
 * Base fragment that runs nested navigation inside its child fragment manager. A back press goes
 * first to the topmost added child, then pops the child back stack, and last falls to
 * onBackNotHandled. The navigator is registered with a fresh m in onResume and removed in onPause,
 * so it is only set while the fragment is resumed.
 */
package finance.robo.android.core.navigation

import android.view.View
import com.microsoft.clarity.ke.f
import com.microsoft.clarity.ke.l
import com.microsoft.clarity.ke.m
import com.microsoft.clarity.yd.e
import finance.robo.android.core.base.AFragment

abstract class ANavigationFragment : AFragment(), f {
    open fun onBackNotHandled(): Boolean? = false

    abstract fun getNavigator(): l

    abstract fun getContainerId(): Int

    override fun onBackPressed(): Boolean? {
        // the topmost added child fragment gets the first chance to handle back
        childFragmentManager.fragments.lastOrNull { it.isAdded }?.let {
            if (it is e) {
                val handled = it.onBackPressed()
                // A null or true result from the child ends handling here; only an explicit false
                // lets this fragment act.
                if (handled != false) return handled
            }
        }
        // Pops only above one entry: a count of 2 pops to 1, while a count of 1 goes to
        // onBackNotHandled.
        return if (childFragmentManager.backStackEntryCount > minBackStackCount) {
            stopLoading()
            getProgressLayout()?.visibility = View.GONE
            childFragmentManager.popBackStack()
            true
        } else {
            onBackNotHandled()
        }
    }

    final override fun onPause() {
        getNavigator().removeNavigator()
        super.onPause()
    }

    final override fun onResume() {
        super.onResume()
        getNavigator().setNavigator(
            m(
                requireActivity(),
                childFragmentManager,
                getContainerId()
            )
        )
    }

    companion object {
        private const val minBackStackCount = 1
    }
}
