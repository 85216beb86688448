/*
 * Lists the operations of one loan in a recycler view, with adapter and list handling coming from
 * the base fragment. Every load goes to the presenter with the loan id from the arguments and a
 * byUserAction flag. The retry source's onRetry passes true, while loadData and view creation pass
 * false. When the loan id is absent, none of these paths starts a load.
 */
package robot.zaimer.ru.cabinet.loans.operations

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.dto3.PaymentHistoryDTO
import robot.zaimer.ru.R
import tm.LoanOperationsPresenter
import tm.LoanOperationsView
import tm.RetryAdapterSource
import tm.OperationsAdapter

class LoanOperationsFragment : ABaseRecyclerViewFragment<OperationsAdapter, PaymentHistoryDTO>(), LoanOperationsView {

    /**
     * Public access to reloadAction.
     */
    val refreshAction: RetryAdapterSource
        get() = reloadAction

    /**
     * Resolved on each read, so it needs an attached context.
     */
    val emptyText: String
        get() = getString(R.string.loan_operations_empty_text)


    /** Null without arguments or without the key, so nothing loads then. */
    private val loanId: Long?
        get() = arguments?.takeIf { it.containsKey(KEY_LOAN_ID) }?.getLong(KEY_LOAN_ID)


    // Reload requested from the list is treated as a user action
    private val reloadAction = RetryAdapterSource().apply {
        // loanId is read again on every retry, so arguments lacking the id make the retry do
        // nothing.
        onRetry = {
            loanId?.let { presenter.loadOperations(loanId =it, byUserAction = true) }
        }
    }

    @InjectPresenter
    lateinit var presenter: LoanOperationsPresenter

    override fun createAdapter() = OperationsAdapter()

    override fun loadData() {
        // Loads started by the list itself are marked as not requested by the user.
        loanId?.let { presenter.loadOperations(loanId = it, byUserAction = false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.loan_operations_title)
        (view.findViewById<View>(R.id.iEmptyView) as? com.microsoft.clarity.re.b)?.text = emptyText

        // A load starts on every view creation, independent of any loadData call made by the base
        // class.
        loanId?.let { presenter.loadOperations(loanId =it, byUserAction = false) }
    }


    override fun showLoadingError(retry: Boolean) {
        // The retry flag is passed on unchanged: a retry counts as the user's action.
        F0({ if (retry) refreshAction.retry() else loadData() }, R.string.loan_operations_loading_error,
            R.string.error_description_text, R.string.repeat)
    }

    companion object {

        /**
         * Callers must put a Long under this key, or the screen never loads operations.
         */
        const val KEY_LOAN_ID = "key_loan_id"
        const val DEFAULT_CODE = 0

    }


}
