/*
 * Base for screen fragments that wires pull-to-refresh, forwards messages and loading state to the
 * host activity, and maps field errors onto the layout's inputs. onCreate captures the context
 * first, so fragmentContext is usable from y2 on. validateInputs and c3 both look up the same
 * scrollView id.
 */
package finance.robo.android.core.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appsflyer.R
import com.microsoft.clarity.ie.c
import com.microsoft.clarity.ue.d
import com.microsoft.clarity.vd.b
import com.microsoft.clarity.yd.e

/**
 * Унифицированное поведение для Fragment: прогресс, ошибки.
 */
abstract class AFragment(@LayoutRes layoutResId: Int = DEFAULT_LAYOUT_ID) : Fragment(layoutResId),
    c,
    e,
    d {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentContext: Context

    override fun c(): com.microsoft.clarity.ie.d? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws when the fragment has no context, with the class name and instance in the
        // message.
        fragmentContext = context ?: throw IllegalStateException("Context is null for ${javaClass.canonicalName} $this")
        super.onCreate(savedInstanceState)
        y2(this)
    }

    override fun k3(): Boolean? = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached only when the layout has a swipeRefresh view; other layouts
        // skip it without error.
        getView()?.findViewById<SwipeRefreshLayout>(robot.zaimer.ru.R.id.swipeRefresh)
            ?.setOnRefreshListener(com.microsoft.clarity.t4.l(this, 10))
    }

    fun getHostActivity(): com.microsoft.clarity.je.b? = activity as? com.microsoft.clarity.je.b

    final override fun u(@StringRes messageRes: Int) {
        getHostActivity()?.u(messageRes)
    }

    final override fun c3(details: Map<String, List<String>>) {
        // Runs before the empty check, so an empty map also goes through hideKeyboard.
        hideKeyboard()
        if (details.isEmpty()) {
            u(robot.zaimer.ru.R.string.error_something_went_wrong)
            return
        }
        val scrollView = view?.findViewById<View>(R.id.scrollView)
        var firstErrorView: IntArray? = null
        b.d(this).forEach { field ->
            details[field.fieldKey]?.get(0)?.let { message ->
                field.setError(message)
                scrollView?.let {
                    val target = (field as? View)?.let { view ->
                        b.f(view, it) ?: view
                    }
                    if (target != null) {
                        firstErrorView = b.e(target, firstErrorView)
                    }
                }
            }
        }
        b.m(this, scrollView, firstErrorView)
    }

    fun validateInputs(
        inputs: List<com.microsoft.clarity.ue.c>,
        onSuccess: (() -> Unit)?,
        onFailure: ((List<com.microsoft.clarity.ue.c>) -> Unit)?,
    ) {
        val scrollView = view?.findViewById<View>(R.id.scrollView)
        // scrollView may be null and is passed to b.n as is.
        b.n(this, inputs, onSuccess, onFailure, scrollView)
    }

    fun stopLoading(): Unit? {
        // Returns null when there is no host activity or its i() returns null; otherwise it
        // returns the result of a(false).
        return getHostActivity()?.i()?.a(false)
    }

    open fun findProgressLayout(): View? {
        return view?.findViewById(robot.zaimer.ru.R.id.progressLayout)
    }

    fun hideKeyboard(): Unit? {
        return activity?.let { b.i(it) }
    }

    companion object {
        /**
         * With zero, Fragment(layoutResId) inflates no layout, so subclasses using the default
         * must supply their own view.
         */
        const val DEFAULT_LAYOUT_ID = 0
    }
}
