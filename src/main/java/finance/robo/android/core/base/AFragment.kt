/*
 * Screen base that uses its own swipe-refresh, error view and progress view, and falls back to the
 * ke.d activity from getScreenHost when the layout lacks one. Loading checks an active
 * pull-to-refresh first, then the progress view, then the host. Errors that carry a retry callback
 * fill the error view through F0. onCreate stores the context in fragmentContext, and
 * onViewCreated wires the swipe listener to onSwipeRefresh.
 */
package finance.robo.android.core.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import finance.robo.android.core.base.mvp.MvpAppCompatFragment
import robot.zaimer.ru.R

abstract class AFragment : MvpAppCompatFragment(), com.microsoft.clarity.yd.i,
        com.microsoft.clarity.ue.d, com.microsoft.clarity.yd.e {
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentContext: Context

    /**
     * Example: a pull sets isRefreshing, so M2(true) removes the refresh listener, and M2(false)
     * restores it and stops the spinner, leaving the progress view untouched. With no active
     * refresh, the progress view is toggled, or the host's M2 is called when there is no progress
     * view.
     */
    override fun M2(loading: Boolean) {
        val swipeRefresh = getSwipeRefresh()
        if (swipeRefresh != null && swipeRefresh.isRefreshing) {
            if (loading) {
                swipeRefresh.setOnRefreshListener(null)
            } else {
                swipeRefresh.setOnRefreshListener { onSwipeRefresh() }
                swipeRefresh.isRefreshing = false
            }
        } else {
            getProgressLayout()?.let { progress ->
                if (loading) hideKeyboard()
                progress.visibility = if (loading) View.VISIBLE else View.GONE
            } ?: getScreenHost()?.M2(loading)
        }
    }

    open fun getProgressLayout(): View? = getProgressView()

    /** The screen's own progress view; the host's progress is used when there is none. */
    open fun getProgressView(): View? = view?.findViewById(R.id.progressLayout)

    /**
     * The in-screen error view is used only when it exists and refresh is non-null; otherwise the
     * host gets A2 with the same, possibly null, refresh.
     */
    override fun A2(refresh: (() -> Unit)?) {
        getErrorView()?.let {
            refresh?.let {
                F0(it, R.string.network_error_text, R.string.error_description_text, R.string.retry_text)
            } ?: getScreenHost()?.A2(refresh)
        } ?: getScreenHost()?.A2(refresh)
    }

    /**
     * Fills the error view's title, text and button label, passes action to b, then calls a(true);
     * with no error view, all four arguments go to the host's F0.
     */
    final override fun F0(action: () -> Unit, title: Int, details: Int, actionText: Int) {
        getErrorView()?.let {
            hideKeyboard()
            it.setErrorTitle(title)
            it.setErrorText(details)
            it.setButtonRetryText(actionText)
            it.b(action)
            it.a(true)
        } ?: getScreenHost()?.F0(action, title, details, actionText)
    }

    override fun P3(refresh: (() -> Unit)?) {
        getErrorView()?.let {
            refresh?.let {
                F0(it, R.string.unknown_error_text, R.string.error_description_text, R.string.retry_text)
            } ?: getScreenHost()?.P3(refresh)
        } ?: getScreenHost()?.P3(refresh)
    }

    override fun onBackPressed(): Boolean? = false

    /**
     * Uses a hard cast, so a view with id errorView that is not a yd.j throws ClassCastException,
     * while a missing view gives null.
     */
    open fun getErrorView(): com.microsoft.clarity.yd.j? =
            view?.findViewById<View>(R.id.errorView) as com.microsoft.clarity.yd.j?

    fun submitInputs(
            inputs: List<com.microsoft.clarity.ue.c>,
            onSuccess: () -> Unit,
            errors: ((List<com.microsoft.clarity.ue.c>) -> Unit)?) {
        com.microsoft.clarity.vd.b.n(this, inputs, onSuccess, errors, view?.findViewById<View>(R.id.scrollView))
    }

    override fun c3(details: Map<String, List<String>>) {
        hideKeyboard()
        // Unlike the dialog bases, the empty-map message goes through u, which resolves the same
        // string and reaches the host's X0.
        if (details.isEmpty()) {
            u(R.string.error_something_went_wrong)
            return
        }
        val scrollView = view?.findViewById<View>(R.id.scrollView)
        var targets: IntArray? = null
        com.microsoft.clarity.vd.b.d(this).forEach { field ->
            details[field.fieldKey]?.let {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws IllegalStateException naming the concrete class when no context is attached,
        // before super.onCreate runs.
        fragmentContext = checkNotNull(context) { "Context is null for ${this::class.java.canonicalName} $this" }
        super.onCreate(savedInstanceState)
        (activity as? com.microsoft.clarity.oe.b)?.a()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every subclass gets an options menu; swipe-refresh colours and the listener apply only
        // when the layout has R.id.swipeRefresh.
        setHasOptionsMenu(true)
        getSwipeRefresh()?.run {
            setColorSchemeResources(R.color.core_primary_color)
            setOnRefreshListener { onSwipeRefresh() }
        }
    }

    open fun onSwipeRefresh() {
        // Default: no-op
    }

    override fun clearSavedStates() = savedStates.clear()

    /**
     * Null when there is no activity or it is not a ke.d; every call forwarded through it then
     * does nothing.
     */
    fun getScreenHost(): com.microsoft.clarity.ke.d? = activity as? com.microsoft.clarity.ke.d

    fun setToolbar(toolbar: Toolbar?, hasHomeAsUpEnabled: Boolean = false, homeIndicatorId: Int = -1) {
        getScreenHost()?.J(toolbar, hasHomeAsUpEnabled, homeIndicatorId)
    }

    fun setupToolbar(toolbar: Toolbar?, hasHomeAsUpEnabled: Boolean = false, homeIndicatorId: Int = -1) =
        setToolbar(toolbar, hasHomeAsUpEnabled, homeIndicatorId)

    /**
     * Defaults hasHomeAsUpEnabled to true, unlike setToolbar and setupToolbar, and always passes
     * -1 as homeIndicatorId.
     */
    fun initToolbar(toolbar: Toolbar?, hasHomeAsUpEnabled: Boolean = true) = setToolbar(toolbar, hasHomeAsUpEnabled)

    /** The title of the screen's own toolbar, or of the activity when the screen has none. */
    fun setToolbarTitle(@StringRes title: Int) {
        view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(title) ?: setTitleRes(title)
    }

    fun setTitleRes(@StringRes title: Int) {
        activity?.setTitle(title)
    }

    fun setTitle(title: String?) {
        activity?.setTitle(title)
    }

    final override fun K3(text: String?, action: String?, listener: View.OnClickListener?) {
        getScreenHost()?.K3(text, action, listener)
    }

    override fun u(@StringRes messageId: Int) =
            X0(getString(messageId))

    override fun X0(message: String) {
        getScreenHost()?.X0(message)
    }

    fun obtainContext(): Context = fragmentContext

    fun hideKeyboard(): Unit? = activity?.let { com.microsoft.clarity.vd.b.i(it) }

    fun showMessageWithRepeat(@StringRes messageId: Int, listener: View.OnClickListener?) {
        K3(getString(messageId), getString(R.string.repeat), listener)
    }

    fun getSwipeRefresh(): SwipeRefreshLayout? = view?.findViewById(R.id.swipeRefresh)

    /**
     * Acts on the host's i() result rather than getErrorView, and yields null when there is no
     * host or i() is null.
     */
    fun hideError(): Unit? =
            getScreenHost()?.i()?.a(false)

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
