/*
 * Forwards this dialog fragment's lifecycle to an MVP delegate created in onCreate. onResume
 * attaches the delegate, and onStop, onSaveInstanceState and onDestroyView detach it. onDestroy
 * destroys it only when the activity is finishing or when this fragment or an ancestor is being
 * removed. A stateSaved flag is set when state is saved and cleared on resume, so onDestroy skips
 * the destroy after a save.
 */
package finance.robo.android.core.base.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import moxy.MvpDelegate as e

open class MvpAppCompatDialogFragment : AppCompatDialogFragment() {
    private var stateSaved: Boolean = false

    /**
     * Set in onCreate; because the property is lateinit, any callback that reads it earlier
     * throws.
     */
    protected lateinit var mvpDelegate: e<out MvpAppCompatDialogFragment>
        private set

    protected var savedStates: LinkedHashMap<Any, Any> = linkedMapOf()

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate = e(this).apply { onCreate(savedInstanceState) }
    }

    final override fun onDestroy() {
        super.onDestroy()
        if (requireActivity().isFinishing) {
            mvpDelegate.onDestroy()
        } else {
            // A save since the last onResume skips destruction once, and the flag is reset so the
            // next onDestroy decides normally.
            if (stateSaved) {
                stateSaved = false
                return
            }
            // The delegate is also released when any parent fragment is being removed
            var anyParentIsRemoving = false
            var parent: Fragment? = parentFragment
            // Stops at the first ancestor whose isRemoving is true; with no parent the loop does
            // not run, and only this fragment's isRemoving decides.
            while (!anyParentIsRemoving && parent != null) {
                anyParentIsRemoving = parent.isRemoving
                parent = parent.parentFragment
            }
            if (isRemoving || anyParentIsRemoving) {
                mvpDelegate.onDestroy()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
        clearSavedStates()
    }

    final override fun onResume() {
        super.onResume()
        stateSaved = false
        mvpDelegate.onAttach()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    final override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    open fun clearSavedStates() {
        savedStates.clear()
    }
}
