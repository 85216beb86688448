package com.microsoft.clarity.vd

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.clarity.pe.ValidationError
import com.microsoft.clarity.ue.c

/**
 * View helpers shared by the screens: keyboard, visibility, input validation and scrolling to the
 * first field in error.
 */
object b {

    fun i(activity: Activity) {
        val token = (activity.currentFocus ?: activity.window?.decorView)?.windowToken ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(token, 0)
    }

    /** VISIBLE or GONE. */
    fun o(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The text of a validation error. */
    fun b(view: View, error: ValidationError): String = view.context.getString(error.messageRes, *error.args)

    /** Every validated input in the fragment's view. */
    fun d(fragment: Fragment): List<c> = fragment.view?.let { collect(it) }.orEmpty()

    private fun collect(view: View): List<c> {
        val own = if (view is c) listOf<c>(view) else emptyList()
        return if (view is ViewGroup) own + (0 until view.childCount).flatMap { collect(view.getChildAt(it)) } else own
    }

    /** The input layout around [field], looked for up to [scrollView]. */
    fun f(field: View, scrollView: View): View? {
        var parent = field.parent
        while (parent is View && parent !== scrollView) {
            if (parent is TextInputLayout) return parent
            parent = parent.parent
        }
        return null
    }

    /** The window position of the higher of [target] and the position found so far. */
    fun e(target: View, targets: IntArray?): IntArray {
        val location = IntArray(2).also { target.getLocationInWindow(it) }
        return if (targets == null || location[1] < targets[1]) location else targets
    }

    /** Scrolls [scrollView] so that the window position [targets] comes to its top. */
    fun m(fragment: Fragment, scrollView: View?, targets: IntArray?) {
        if (scrollView == null || targets == null || !fragment.isAdded) return
        val own = IntArray(2).also { scrollView.getLocationInWindow(it) }
        scrollView.scrollBy(0, targets[1] - own[1])
    }

    /**
     * Validates [inputs], each rule seeing the other inputs by field key; on success calls
     * [onSuccess], otherwise hands the failed inputs to [errors] and scrolls to the first of them.
     */
    fun n(fragment: Fragment, inputs: List<c>, onSuccess: (() -> Unit)?, errors: ((List<c>) -> Unit)?, scrollView: View?) {
        val values = inputs.mapNotNull { input -> input.fieldKey?.let { it to input.validationInput } }.toMap()
        val failed = inputs.filterNot { it.a(values) }
        if (failed.isEmpty()) {
            onSuccess?.invoke()
            return
        }
        errors?.invoke(failed)
        if (scrollView != null) {
            var targets: IntArray? = null
            failed.filterIsInstance<View>().forEach { targets = e(f(it, scrollView) ?: it, targets) }
            m(fragment, scrollView, targets)
        }
    }

    /** Calls [onChanged] with the new text after every change of [editText]. */
    fun j(editText: EditText, onChanged: (text: String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
        })
    }
}
