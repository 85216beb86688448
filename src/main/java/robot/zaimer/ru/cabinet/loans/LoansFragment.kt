/*
 * Shows loans in a recycler list driven by a Moxy LoansPresenter through LoansView callbacks. The
 * arg_loans_type argument (ACTIVE, HISTORY or missing) builds the presenter and picks the toolbar
 * title, empty-state text and the adapter's active flag. Loaded items arrive in onLoansLoaded,
 * which fills the adapter and recomputes the empty view. Detail, help-with-debt and
 * discount-cancel dialogs open on the child fragment manager, and the help dialog's result returns
 * to the presenter through a fragment result listener.
 */
package robot.zaimer.ru.cabinet.loans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import ck.LoanDetailsListener
import ck.LoanItemListener
import ck.LoansAdapter
import ck.LoansPresenter
import ck.RetryListener
import ck.LoansView
import androidx.appcompat.app.AppCompatActivity as ToolbarHost
import finance.robo.android.core.ui.list.ABaseRecyclerViewFragment
import formatting.AmountFormatter
import java.util.Date
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import qm.LoansType
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.helpwithdebt.HelpWithDebtDialogFragment
import robot.zaimer.ru.cabinet.loans.hint.LoanDetailsHintFragment
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountDialog
import robot.zaimer.ru.dto.LoanDTO

class LoansFragment : ABaseRecyclerViewFragment<LoansAdapter, LoanDTO>(), LoansView {
    
    companion object {
        /**
         * The same string is the fragment-result key listened for in onCreateView and the tag
         * openHelpWithDebt shows the dialog under.
         */
        const val RequestHelpWithDebt = "HelpWithDebtDialog"
    }
    
    @InjectPresenter
    lateinit var loansPresenter: LoansPresenter

    @ProvidePresenter
    fun providePresenter() = LoansPresenter(arguments?.getSerializable("arg_loans_type") as? LoansType)

    private fun setToolbarTitle(titleRes: Int) = requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(titleRes)
    
    /**
     * The listener ignores the bundle, so any result under RequestHelpWithDebt calls onWriteUs. It
     * is removed when the view lifecycle is destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // handles the result of the help-with-debt dialog
        childFragmentManager
                .setFragmentResultListener(
                        RequestHelpWithDebt,
                        viewLifecycleOwner) { _, _ -> loansPresenter.onWriteUs() }
        
        val view = inflater.inflate(R.layout.fragment_loans, container, false)
        // The image starts hidden and becomes visible only in showDeclinedState for the ACTIVE
        // type.
        view.findViewById<ImageView>(R.id.image).visibility = View.INVISIBLE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? ToolbarHost)?.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        
        // Only ACTIVE sets isActiveLoans. HISTORY and a missing type leave the adapter's default,
        // and a missing type also leaves the toolbar title and description unchanged.
        when (arguments?.getSerializable("arg_loans_type") as? LoansType) {
            LoansType.ACTIVE -> {
                setToolbarTitle(R.string.cabinet_loans_active_title)
                requireView().findViewById<TextView>(R.id.textDescription).text = getString(R.string.cabinet_loans_empty_view_text)
                mAdapter.isActiveLoans = true
            }
            LoansType.HISTORY -> {
                setToolbarTitle(R.string.cabinet_history_title)
                requireView().findViewById<TextView>(R.id.textDescription).text = getString(R.string.cabinet_loans_history_empty_view_text)
            }
            else -> Unit
        }
    }
    
    /**
     * This reads the lateinit loansPresenter, so the presenter must be injected before the base
     * class asks for the adapter.
     */
    override fun createAdapter(): LoansAdapter = LoansAdapter().apply {
        itemListener = LoanItemListener(this@LoansFragment)
        detailsListener = LoanDetailsListener(this@LoansFragment)
        itemHandler = loansPresenter.itemHandler
    }
    
    /**
     * Undoes any declined title and image from showDeclinedState, then shows the empty view only
     * when the list has no items.
     */
    fun updateEmptyView() {
        requireView().findViewById<ImageView>(R.id.image).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.textEmptyTitle).text = getString(R.string.cabinet_loans_empty_view_title)
        // The active text is chosen when isActiveLoans is true or the type is anything but
        // HISTORY, including missing. Only a HISTORY fragment with isActiveLoans false gets the
        // history text.
        requireView().findViewById<TextView>(R.id.textDescription).text = getString(if (mAdapter.isActiveLoans ||
                arguments?.getSerializable("arg_loans_type") != LoansType.HISTORY) R.string.cabinet_loans_empty_view_text else R.string.cabinet_loans_history_empty_view_text)
        val emptyViewLayout = requireView().findViewById<LinearLayout>(R.id.iEmptyView)
        
        // A RecyclerView with no adapter attached counts as having no loans. For example, an
        // attached adapter holding 3 items gives true and hides the empty view, while 0 items
        // shows it.
        val hasLoans = requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null &&
                mAdapter.itemCount > 0

        emptyViewLayout.setVisibility(if (hasLoans) View.GONE else View.VISIBLE)
    }
    
    /**
     * The hint dialog receives the loan and the route flag in its arguments and is shown with an
     * empty tag.
     */
    override fun showLoanDetails(loanDTO: LoanDTO, isRouteFromCabinet: Boolean) {
        LoanDetailsHintFragment()
            .apply {
                arguments = bundleOf(Pair("loanDTO", loanDTO),
                    Pair("isRouteFromCabinet", isRouteFromCabinet))
            }
            .showDialog(childFragmentManager, "")
    }
    
    /**
     * Only ACTIVE reacts: the toolbar switches to the general loans title and the empty view
     * becomes a declined notice with the date formatted by AmountFormatter. A later
     * updateEmptyView call resets this notice.
     */
    override fun showDeclinedState(untilDate: Date) {
        when (arguments?.getSerializable("arg_loans_type") as? LoansType) {
            LoansType.ACTIVE -> {
                setToolbarTitle(R.string.cabinet_loans_title)
                val image = requireView().findViewById<ImageView>(R.id.image)
                image.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textEmptyTitle).apply {
                    text = getString(R.string.scoring_declined_title)
                }
                requireView().findViewById<TextView>(R.id.textDescription).text =
                        getString(R.string.loan_declined_subtitle, AmountFormatter.formatDate(untilDate))
                
                requireView().findViewById<LinearLayout>(R.id.iEmptyView).setVisibility(View.VISIBLE)
            }
            else -> Unit
        }
    }
    
    /**
     * Does nothing unless the activity has the checked type. The error text, the repeat label and
     * a RetryListener built from the blacklist flag and this fragment are passed on.
     */
    override fun showLoadingError(isBlackListBlockError: Boolean) {
        (activity as? com.microsoft.clarity.ke.d)?.K3(getString(R.string.loans_loading_error), getString(R.string.repeat), RetryListener(isBlackListBlockError, this))
    }
    
    /**
     * Showing the dialog under RequestHelpWithDebt ties it to the result key that onCreateView
     * listens for.
     */
    override fun openHelpWithDebt() {
        HelpWithDebtDialogFragment().show(childFragmentManager, RequestHelpWithDebt)
    }
    
    /**
     * The message and loan id go into the arguments, while the callback is set as a field on the
     * instance and onDismissed is cleared to null.
     */
    override fun showCancelDiscountDialog(message: String, loanId: Long, onAfterCancelDiscount: () -> Unit) {
        ProlongationCancelDiscountDialog()
            .apply {
                arguments = bundleOf(Pair("key_message", message),
                    Pair("key_loan_id", loanId))
            }
            .also { it.onAfterCancelDiscount = onAfterCancelDiscount }
            .also { it.onDismissed = null }
            .showDialog(childFragmentManager, "ProlongationCancelDiscountDialog")
    }
    
    /**
     * Returns null before the view exists, after it is destroyed, or when the layout has no
     * progressLayout.
     */
    fun getProgressView(): View? = view?.findViewById<FrameLayout>(R.id.progressLayout)
    
    override fun refreshLoans() {
        loansPresenter.loadLoans(true)
    }
    
    /**
     * page and pageSize are not used here. hasMore is set before the items, and the empty view is
     * recomputed afterwards so it sees the new item count.
     */
    override fun onLoansLoaded(data: List<LoanDTO>, page: Int, pageSize: Int, hasMore: Boolean) {
        mAdapter.hasMore = hasMore
        mAdapter.setItems(data)
        updateEmptyView()
    }
    
}
