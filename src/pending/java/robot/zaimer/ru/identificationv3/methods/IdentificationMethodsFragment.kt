/*
 * Shows identification methods in a list whose refresh, loading and empty-state views come from
 * ABaseRecyclerViewFragment. The adapter's selection and retry callbacks are built around this
 * fragment. A back press opens a yes/no dialog instead of leaving, and its positive button runs
 * OnClickAction. The presenter is a lateinit field, so it must be assigned before onRefresh runs.
 */
package robot.zaimer.ru.identificationv3.methods

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.core.ui.list.ABaseRecyclerViewFragment
import identification.MethodsAdapter
import identification.MethodsPresenter
import identification.MethodsView
import identification.OnClickAction
import identification.OnMethodSelected
import identification.OnRetryClick
import navigation.BackHandler
import robot.zaimer.ru.R
import viewext.setVisible

class IdentificationMethodsFragment : ABaseRecyclerViewFragment(), MethodsView, BackHandler {

    companion object {
        const val INITIAL_STATE = 0
    }

    lateinit var presenter: MethodsPresenter

    /**
     * Both callbacks keep a reference to this fragment, so they share its lifetime.
     */
    override fun createAdapter() = MethodsAdapter().apply {
        onMethodSelected = OnMethodSelected(this@IdentificationMethodsFragment)
        onRetry = OnRetryClick(this@IdentificationMethodsFragment)
    }

    /**
     * Returning true reports the back press as handled, so leaving happens only through the
     * dialog's positive callback.
     */
    override fun onBackPressed(): Boolean? {
        val dialog = SimpleYesNoDialog.newInstance(
            R.string.identification_methods_exit_message,
            R.string.identification_methods_exit_title,
            R.string.identification_photo_exit_positive_button_text,
            R.string.cancel_button_text,
            false,
            48
        )
        dialog.positiveCallback = OnClickAction(this, 0)
        dialog.showSafely(childFragmentManager, "")
        return true
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(R.id.toolbar) as Toolbar).apply {
            navigationIcon = ContextCompat.getDrawable(safeContext(), R.drawable.ic_window_close)
            setTitle(R.string.identification_methods_title)
        }
        (activity as? AppCompatActivity)?.setSupportActionBar(this.view?.findViewById(R.id.toolbar))
    }

    /**
     * offset, total and isLast are not used, and each call replaces the whole list before the
     * empty state is rechecked.
     */
    override fun showItems(items: List<Any>, offset: Int, total: Int, isLast: Boolean) {
        (requireAdapter() as MethodsAdapter).setItems(items)
        updateEmptyState()
    }

    override fun setLoading(isLoading: Boolean) {
        // Visibility changes only when a loading view exists. The refresh indicator is stopped on
        // every non-loading call, even if no loading view is found.
        findLoadingView()?.let { loadingView ->
            if (isLoading) {
                stateView?.let { it.setVisible(false) }
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(false)
            } else {
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.setVisible(true)
                updateEmptyState()
            }
            loadingView.setVisible(isLoading)
        }
        if (!isLoading) view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
    }

    override fun onRefresh() {
        presenter.refresh()
    }

}
