/*
 * Dialog base that follows the same forwarding rules as the bottom-sheet base. Progress uses this
 * dialog's own progressLayout, while messages, retry prompts and K3 calls go to a ke.d activity or
 * are dropped. Unlike the bottom-sheet base, c3 is final here and finish stays open to subclasses.
 */
package finance.robo.android.core.base

import android.view.View
import androidx.annotation.StringRes
import finance.robo.android.core.base.mvp.MvpAppCompatDialogFragment
import robot.zaimer.ru.R

abstract class ADialogFragment : MvpAppCompatDialogFragment(), com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {

    final override fun M2(loading: Boolean) {
        // Looks only inside this dialog's view, so nothing happens while that view does not exist.
        view?.findViewById<View>(R.id.progressLayout)?.let { progress ->
            if (loading)
                activity?.let { com.microsoft.clarity.vd.b.i(it) }
            progress.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    final override fun K3(text: String?, action: String?, listener: View.OnClickListener?) {
        (activity as? com.microsoft.clarity.ke.d)?.K3(text, action, listener)
    }

    final override fun A2(refresh: (() -> Unit)?) =
            refresh?.let {
                F0(it, R.string.network_error_text, R.string.error_description_text, R.string.retry_text)
            } ?: u(R.string.network_error_text)

    final override fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int) =
            K3(getString(details), getString(actionText), View.OnClickListener { action() })

    /**
     * With a callback, P3 routes through F0, so the activity gets the retry text and a listener
     * that invokes the callback; with null, only unknown_error_text is shown.
     */
    final override fun P3(refresh: (() -> Unit)?) =
            refresh?.let {
                F0(it, R.string.unknown_error_text, R.string.error_description_text, R.string.retry_text)
            } ?: u(R.string.unknown_error_text)

    final override fun u(@StringRes messageId: Int) =
            X0(getString(messageId))

    final override fun X0(message: String) =
            (activity as? com.microsoft.clarity.ke.d)?.X0(message) ?: Unit

    final override fun c3(details: Map<String, List<String>>) {
        activity?.let { com.microsoft.clarity.vd.b.i(it) }
        if (details.isEmpty()) {
            X0(getString(R.string.error_something_went_wrong))
            return
        }
        // targets stays null when the dialog has no scrollView or no matching field is a View, and
        // it is still passed to vd.b.m.
        val scrollView = view?.findViewById<View>(R.id.scrollView)
        var targets: IntArray? = null
        com.microsoft.clarity.vd.b.d(this).forEach { field ->
            details[field.fieldKey]?.let {
                field.setError(it[0])
                if (scrollView != null) {
                    (field as? View)?.let { fieldView ->
                        // Scroll to the enclosing input layout when there is one
                        val target = com.microsoft.clarity.vd.b.f(fieldView, scrollView) ?: fieldView
                        // The target falls back to the field's own view when vd.b.f returns null,
                        // and vd.b.e folds it into the running targets.
                        targets = com.microsoft.clarity.vd.b.e(target, targets)
                    }
                }
            }
        }
        com.microsoft.clarity.vd.b.m(this, scrollView, targets)
    }

    override fun clearSavedStates() = savedStates.clear()

    override fun finish() {
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
