/*
 * Navigation base fragment built on the mvvm AFragment, which takes a layout id; the no-argument
 * constructor passes 0. k3 offers back to the topmost added child that is an e, then pops the
 * child back stack above one entry, and otherwise calls onBackNotHandled. onResume hands z a new m
 * tied to R.id.fragmentContainer, and onPause calls H before super. All three overrides are final,
 * so subclasses can only change onBackNotHandled and getNavigator.
 */
package finance.robo.android.core.mvvm.navigation

import android.view.View
import com.microsoft.clarity.ke.f
import com.microsoft.clarity.ke.l
import com.microsoft.clarity.ke.m
import com.microsoft.clarity.yd.e
import finance.robo.android.core.mvvm.base.AFragment
import robot.zaimer.ru.R

abstract class ANavigationFragment(layoutId: Int) : AFragment(layoutId), f {

    constructor() : this(0)

    open fun onBackNotHandled(): Boolean? = false

    abstract fun getNavigator(): l

    final override fun k3(): Boolean? {
        // the topmost added child fragment gets the first chance to handle back
        childFragmentManager.fragments.lastOrNull { it.isAdded }?.let {
            if (it is e) {
                val handled = it.k3()
                // Only an explicit false from the child falls through; null or true is returned as
                // is.
                if (handled != false) return handled
            }
        }
        // With minBackStackCount 1, the first child entry is never popped here.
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
        getNavigator().H()
        super.onPause()
    }

    final override fun onResume() {
        super.onResume()
        getNavigator().z(
            m(
                requireActivity(),
                childFragmentManager,
                R.id.fragmentContainer
            )
        )
    }

    companion object {
        private const val minBackStackCount = 1
    }
}
