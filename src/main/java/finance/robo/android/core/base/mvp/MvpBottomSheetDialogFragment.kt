/*
 * Forwards a bottom sheet dialog fragment's lifecycle to an MVP delegate that is created on the
 * first read of the delegate property, normally from onCreate. onResume attaches the delegate, and
 * onStop, onSaveInstanceState and onDestroyView detach it. onDestroy destroys it only when the
 * activity is finishing or when this fragment or an ancestor is being removed, and it skips the
 * destroy once after a state save. savedStates is public and is emptied on every view teardown.
 */
package finance.robo.android.core.base.mvp

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import moxy.MvpDelegate as e

open class MvpBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Backing field for delegate; it stays null until the getter first runs.
     */
    private var mvpDelegate: e<out MvpBottomSheetDialogFragment>? = null
    private var stateSaved: Boolean = false

    var savedStates: LinkedHashMap<Any, Any> = linkedMapOf()

    // Created lazily on first access
    val delegate: e<out MvpBottomSheetDialogFragment>
        get() {
            if (mvpDelegate == null) {
                mvpDelegate = e(this)
            }
            // When the field was null, the branch above has just assigned it, so this returns the
            // stored delegate.
            return checkNotNull(mvpDelegate)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate(savedInstanceState)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // The !! throws when the fragment has no activity at this point.
        val activity: Activity = this.activity!!

        if (activity.isFinishing) {
            delegate.onDestroy()
        } else {
            if (stateSaved) {
                stateSaved = false
                return
            }

            // The delegate is also released when any parent fragment is being removed
            var anyParentIsRemoving = false
            var parent: Fragment? = parentFragment
            while (!anyParentIsRemoving && parent != null) {
                anyParentIsRemoving = parent.isRemoving
                parent = parent.parentFragment
            }
            if (isRemoving || anyParentIsRemoving) {
                delegate.onDestroy()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delegate.onDetach()
        delegate.onDestroyView()
        clearSavedStates()
    }

    final override fun onResume() {
        super.onResume()
        stateSaved = false
        delegate.onAttach()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        stateSaved = true
        delegate.onSaveInstanceState(outState)
        delegate.onDetach()
    }

    final override fun onStop() {
        super.onStop()
        delegate.onDetach()
    }

    open fun clearSavedStates() {
        savedStates.clear()
    }
}
