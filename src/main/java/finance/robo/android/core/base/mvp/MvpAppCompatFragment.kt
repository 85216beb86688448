/*
 * Forwards a Fragment's lifecycle to an MVP delegate created in onCreate. onStart and onResume
 * attach the delegate, and onStop, onSaveInstanceState and onDestroyView detach it. onDestroy
 * destroys it only when the activity is finishing or when this fragment or an ancestor is being
 * removed. Only onSaveInstanceState is final, so subclasses that override the other callbacks must
 * call super to keep the delegate in step.
 */
package finance.robo.android.core.base.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import moxy.MvpDelegate as e

open class MvpAppCompatFragment : Fragment() {

    private var stateSaved: Boolean = false
    protected lateinit var mvpDelegate: e<out MvpAppCompatFragment>

    protected var savedStates: LinkedHashMap<Any, Any> = linkedMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate = e(this).apply { onCreate(savedInstanceState) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (requireActivity().isFinishing) {
            mvpDelegate.onDestroy()
        } else {
            // A save since the last onStart or onResume skips destruction once, and the flag is
            // reset so the next onDestroy decides normally.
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
                mvpDelegate.onDestroy()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
        // Empties savedStates on every view teardown, so its entries last no longer than one view.
        clearSavedStates()
    }

    override fun onResume() {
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

    override fun onStart() {
        super.onStart()
        stateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    open fun clearSavedStates() {
        savedStates.clear()
    }
}
