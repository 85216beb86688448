/*
 * Fragment base that forwards loading, message and error calls to its hosting activity when that
 * activity is a yd.b, and calls hideKeyboard before handing them on. M2 acts on the activity's
 * progressLayout through vd.b.o. u resolves a string resource and passes it to X0. A2 and P3
 * choose the activity overload by whether a refresh callback exists. onCreate requires an attached
 * context, and onDestroyView clears savedStates.
 */
package finance.robo.android.core.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import finance.robo.android.core.base.mvp.MvpAppCompatFragment
import robot.zaimer.ru.R

abstract class ABaseFragment : MvpAppCompatFragment(), com.microsoft.clarity.yd.i {

    /**
     * Searches the activity's views, not this fragment's, and calls hideKeyboard only when loading
     * becomes true.
     */
    override fun M2(loading: Boolean) {
        activity?.findViewById<View>(R.id.progressLayout)?.let { layout ->
            if (loading) hideKeyboard()
            com.microsoft.clarity.vd.b.o(layout, loading)
        }
    }

    final override fun u(@StringRes messageId: Int) {
        hideKeyboard()
        X0(getString(messageId))
    }

    final override fun X0(message: String) {
        hideKeyboard()
        (activity as? com.microsoft.clarity.yd.b)?.X0(message)
    }

    /**
     * A non-null refresh selects the activity's one-argument A2; a null one selects its
     * no-argument overload.
     */
    final override fun A2(refresh: (() -> Unit)?) {
        hideKeyboard()
        refresh?.let {
            (activity as? com.microsoft.clarity.yd.b)?.A2(refresh)
        } ?: (activity as? com.microsoft.clarity.yd.b)?.A2()
    }

    final override fun P3(refresh: (() -> Unit)?) {
        hideKeyboard()
        refresh?.let {
            (activity as? com.microsoft.clarity.yd.b)?.P3(refresh)
        } ?: (activity as? com.microsoft.clarity.yd.b)?.P3()
    }

    final override fun F0(
            action: () -> Unit,
            title: Int,
            details: Int,
            actionText: Int
    ) {
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        context ?: throw IllegalStateException("Context is null for ${this::class.java.canonicalName} $this")
        super.onCreate(savedInstanceState)
        (activity as? com.microsoft.clarity.oe.b)?.a()
    }

    override fun clearSavedStates() = savedStates.clear()

    fun hideKeyboard() {
        activity?.let { com.microsoft.clarity.vd.b.i(it) }
    }

    final override fun finish() {
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
