package robot.zaimer.ru.cabinet.loans.operations

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import hd.ListSource
import kc.setup
import robot.zaimer.ru.R
import tm.LoadingRetryListener
import tm.LoanOperationsPresenter
import tm.LoanOperationsView
import tm.RetryAdapterSource

class LoanOperationsFragment : ABaseRecyclerViewFragment(), LoanOperationsView {

    /**
     * The getter reads reloadAction on each access, so it may be declared below this property.
     */
    override val refreshAction: ListSource
        get() = reloadAction

    override val emptyText: String
        get() = getString(R.string.loan_operations_empty_text)


    /**
     * getLong returns 0 for a missing key, so this is null only without arguments. A missing id
     * loads operations for loan 0.
     */
    private val loanId: Long?
        get() = arguments?.getLong(KEY_LOAN_ID)


    // Reload requested from the list is treated as a user action
    private val reloadAction = RetryAdapterSource().apply {
        // loanId is read when the retry fires, not when the source is built.
        onRetry = {
            loanId?.let { presenter.loadOperations(loanId =it, byUserAction = true) }
        }
    }

    lateinit var presenter: LoanOperationsPresenter


    override fun onRefresh() {
        // Refresh passes byUserAction = false, unlike the retry from the list.
        loanId?.let { presenter.loadOperations(loanId = it, byUserAction = false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setup(title = false)

        loanId?.let { presenter.loadOperations(loanId =it, byUserAction = false) }
    }


    override fun showLoadingError(retry: Boolean) {
        // The retry flag is passed to the listener unchanged.
        showErrorWithRetry(R.string.loan_operations_loading_error, LoadingRetryListener(this, retry))
    }

    companion object {

        const val KEY_LOAN_ID = "key_loan_id"
        const val DEFAULT_CODE = 0

    }


}
