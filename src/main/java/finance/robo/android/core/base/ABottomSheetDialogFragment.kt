/*
 * Bottom-sheet base that implements the same view-contract calls as the other bases and forwards
 * them to a ke.d activity. An error with a refresh callback becomes a K3 call carrying the details
 * text, a retry label and a click listener that runs the callback. An error without one becomes a
 * plain X0 message. c3 maps server field errors onto the fields that vd.b.d returns and hands the
 * collected targets to vd.b.m.
 */
package finance.robo.android.core.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import finance.robo.android.core.base.mvp.MvpBottomSheetDialogFragment
import robot.zaimer.ru.R

abstract class ABottomSheetDialogFragment : MvpBottomSheetDialogFragment(),
        com.microsoft.clarity.yd.i, com.microsoft.clarity.ue.d {

    /**
     * Sets visibility directly on the view from getProgressLayout, which subclasses may override;
     * vd.b.i runs on the activity only when loading starts.
     */
    final override fun M2(loading: Boolean) {
        getProgressLayout()?.let { progress ->
            if (loading)
                activity?.let { com.microsoft.clarity.vd.b.i(it) }
            progress.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    open fun getProgressLayout(): View? = view?.findViewById(R.id.progressLayout)

    final override fun K3(text: String?, action: String?, listener: View.OnClickListener?) {
        (activity as? com.microsoft.clarity.ke.d)?.K3(text, action, listener)
    }

    /**
     * Example: A2(retry) calls F0 with network_error_text, error_description_text and retry_text,
     * so K3 receives the description and retry strings; A2(null) shows only network_error_text
     * through u.
     */
    final override fun A2(refresh: (() -> Unit)?) =
            refresh?.let {
                F0(it, R.string.network_error_text, R.string.error_description_text, R.string.retry_text)
            } ?: u(R.string.network_error_text)

    final override fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int) =
            K3(getString(details), getString(actionText), View.OnClickListener { action() })

    final override fun P3(refresh: (() -> Unit)?) =
            refresh?.let {
                F0(it, R.string.unknown_error_text, R.string.error_description_text, R.string.retry_text)
            } ?: u(R.string.unknown_error_text)

    final override fun u(@StringRes messageId: Int) =
            X0(getString(messageId))

    /**
     * Yields Unit when the activity is not a ke.d, which keeps this expression body's type Unit.
     */
    final override fun X0(message: String) =
            (activity as? com.microsoft.clarity.ke.d)?.X0(message) ?: Unit

    /**
     * Final, so initBottomSheet always runs once super.onCreate has finished.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBottomSheet()
    }

    fun showSheet(manager: androidx.fragment.app.FragmentManager, tag: String?) = show(manager, tag)

    fun showDialog(manager: androidx.fragment.app.FragmentManager, tag: String?) = show(manager, tag)

    fun close() = dismiss()

    fun submitInputs(
            inputs: List<com.microsoft.clarity.ue.c>,
            success: (() -> Unit)?,
            errors: ((List<com.microsoft.clarity.ue.c>) -> Unit)?) {
        com.microsoft.clarity.vd.b.n(this, inputs, success, errors, view?.findViewById<View>(R.id.scrollView))
    }

    /**
     * Example: details {"phone": ["bad", "short"]} sets "bad" on the field whose fieldKey is phone
     * and leaves fields with other keys untouched.
     */
    override fun c3(details: Map<String, List<String>>) {
        activity?.let { com.microsoft.clarity.vd.b.i(it) }
        // An empty map shows the generic message and never reaches the fields.
        if (details.isEmpty()) {
            X0(getString(R.string.error_something_went_wrong))
            return
        }
        val scrollView = view?.findViewById<View>(R.id.scrollView)
        var targets: IntArray? = null
        com.microsoft.clarity.vd.b.d(this).forEach { field ->
            details[field.fieldKey]?.let {
                // Any list found for a key must hold at least one message, or indexing it throws.
                field.setError(it[0])
                if (scrollView != null) {
                    (field as? View)?.let { fieldView ->
                        // Scroll to the enclosing input layout when there is one
                        val target = com.microsoft.clarity.vd.b.f(fieldView, scrollView) ?: fieldView
                        targets = com.microsoft.clarity.vd.b.e(target, targets)
                    }
                }
            }
        }
        com.microsoft.clarity.vd.b.m(this, scrollView, targets)
    }

    override fun clearSavedStates() = savedStates.clear()

    final override fun finish() {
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
