package finance.robo.android.core.base.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.microsoft.clarity.e3.e

open class MvpAppCompatFragment : Fragment() {

    private var stateSaved: Boolean = false
    /**
     * Assigned in onCreate; subclasses overriding onCreate must call super before using it.
     */
    protected lateinit var mvpDelegate: e<out MvpAppCompatFragment>

    protected var savedStates: LinkedHashMap<Any, Any> = linkedMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate = e(this).apply { b(savedInstanceState) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (requireActivity().isFinishing) {
            mvpDelegate.c()
        } else {
            // A destroy that follows onSaveInstanceState without the activity finishing skips c()
            // once and clears the flag.
            if (stateSaved) {
                stateSaved = false
                return
            }
            // The delegate is also released when any parent fragment is being removed
            var anyParentIsRemoving = false
            var parent: Fragment? = parentFragment
            // Stops at the first removing ancestor; a null parent ends the walk at the top.
            while (!anyParentIsRemoving && parent != null) {
                anyParentIsRemoving = parent.isRemoving
                parent = parent.parentFragment
            }
            if (isRemoving || anyParentIsRemoving) {
                mvpDelegate.c()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.e()
        mvpDelegate.d()
        clearSavedStates()
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
        mvpDelegate.a()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
        mvpDelegate.f(outState)
        mvpDelegate.e()
    }

    override fun onStart() {
        super.onStart()
        // Reset here as well as in onResume, so a() runs twice when going from stopped to resumed.
        stateSaved = false
        mvpDelegate.a()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.e()
    }

    open fun clearSavedStates() {
        savedStates.clear()
    }
}
