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
import androidx.fragment.app.s_2
import androidx.recyclerview.widget.RecyclerView
import ck.LoanDetailsListener
import ck.LoanItemListener
import ck.LoansAdapter
import ck.LoansPresenter
import ck.RetryListener
import ck.LoansView
import com.google.gson.internal.m_2
import f.ToolbarHost
import finance.robo.android.core.ui.list.ABaseRecyclerViewFragment
import java.util.Date
import q5.DateFormatter
import qm.LoansType
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.helpwithdebt.HelpWithDebtDialogFragment
import robot.zaimer.ru.cabinet.loans.hint.LoanDetailsHintFragment
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountDialog
import robot.zaimer.ru.dto.LoanDTO
import tc.ListAdapter

class LoansFragment : ABaseRecyclerViewFragment(), LoansView {
    
    companion object {
        const val RequestHelpWithDebt = "HelpWithDebtDialog"
    }
    
    lateinit var loansPresenter: LoansPresenter
    
    /**
     * The listener is tied to the view lifecycle, so it is dropped in onDestroyView and registered
     * again each time the view is recreated. It only receives results sent to childFragmentManager
     * under RequestHelpWithDebt.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // handles the result of the help-with-debt dialog
        childFragmentManager
                .setFragmentResultListener(
                        RequestHelpWithDebt,
                        viewLifecycleOwner,
                        s_2(this, 12))
        
        val view = inflater.inflate(R.layout.fragment_loans, container, false)
        m_2.L(view.findViewById<ImageView>(R.id.image), 4)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? ToolbarHost)?.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        
        // A missing or unknown loans type leaves the layout's default title and text. Only ACTIVE
        // marks the adapter as showing active loans.
        when (arguments?.getSerializable("arg_loans_type") as? LoansType) {
            LoansType.ACTIVE -> {
                setToolbarTitle(R.string.cabinet_loans_active_title)
                requireView().findViewById<TextView>(R.id.descriptionTextView).text = getString(R.string.cabinet_loans_empty_view_text)
                (listAdapter() as LoansAdapter).isActiveLoans = true
            }
            LoansType.HISTORY -> {
                setToolbarTitle(R.string.cabinet_history_title)
                requireView().findViewById<TextView>(R.id.descriptionTextView).text = getString(R.string.cabinet_loans_history_empty_view_text)
            }
            else -> Unit
        }
    }
    
    /**
     * This reads loansPresenter.itemHandler, so loansPresenter must be assigned before the adapter
     * is created. Otherwise lateinit throws UninitializedPropertyAccessException.
     */
    override fun createAdapter(): ListAdapter = LoansAdapter().apply {
        itemListener = LoanItemListener(this@LoansFragment)
        detailsListener = LoanDetailsListener(this@LoansFragment)
        itemHandler = loansPresenter.itemHandler
    }
    
    /**
     * This resets the image, title and description to the plain empty state, overwriting anything
     * showDeclinedState set.
     */
    override fun updateEmptyView() {
        m_2.L(requireView().findViewById<ImageView>(R.id.image), 4)
        requireView().findViewById<TextView>(R.id.emptyTitle).text = getString(R.string.cabinet_loans_empty_view_title)
        requireView().findViewById<TextView>(R.id.descriptionTextView).text = getString(R.string.cabinet_loans_empty_view_text)
        val emptyViewLayout = requireView().findViewById<LinearLayout>(R.id.loansEmptyView)
        
        // The list counts as empty when the RecyclerView has no adapter yet or the adapter holds
        // zero items.
        val hasLoans = requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null &&
                (listAdapter() as LoansAdapter).itemCount > 0

        emptyViewLayout.setVisibility(if (hasLoans) View.GONE else View.VISIBLE)
    }
    
    override fun showLoanDetails(loanDTO: LoanDTO, isRouteFromCabinet: Boolean) {
        LoanDetailsHintFragment()
            .apply {
                arguments = m_2.j(Pair("loanDTO", loanDTO),
                    Pair("isRouteFromCabinet", isRouteFromCabinet))
            }
            .showDialog(childFragmentManager, "")
    }
    
    /**
     * The declined state applies only to the ACTIVE list; other types ignore it. Here the empty
     * view is made visible regardless of the item count.
     */
    override fun showDeclinedState(untilDate: Date) {
        when (arguments?.getSerializable("arg_loans_type") as? LoansType) {
            LoansType.ACTIVE -> {
                setToolbarTitle(R.string.cabinet_loans_title)
                val image = requireView().findViewById<ImageView>(R.id.image)
                m_2.L(image, 1)
                requireView().findViewById<TextView>(R.id.emptyTitle).apply {
                    text = getString(R.string.scoring_declined_title)
                }
                requireView().findViewById<TextView>(R.id.descriptionTextView).text =
                        getString(R.string.loan_declined_subtitle, DateFormatter.format(untilDate))
                
                requireView().findViewById<LinearLayout>(R.id.loansEmptyView).setVisibility(View.VISIBLE)
            }
            else -> Unit
        }
    }
    
    override fun showLoadingError(isBlackListBlockError: Boolean) {
        showError(getString(R.string.loans_loading_error), getString(R.string.repeat), RetryListener(isBlackListBlockError, this))
    }
    
    override fun openHelpWithDebt() {
        HelpWithDebtDialogFragment().showDialog(childFragmentManager, RequestHelpWithDebt)
    }
    
    /**
     * onDismissed is cleared, which leaves onAfterCancelDiscount as the only callback this
     * fragment sets.
     */
    override fun showCancelDiscountDialog(message: String, loanId: Long, onAfterCancelDiscount: () -> Unit) {
        ProlongationCancelDiscountDialog()
            .apply {
                arguments = m_2.j(Pair("key_message", message),
                    Pair("key_loan_id", loanId))
            }
            .also { it.onAfterCancelDiscount = onAfterCancelDiscount }
            .also { it.onDismissed = null }
            .showDialog(childFragmentManager, "ProlongationCancelDiscountDialog")
    }
    
    /**
     * This returns null once the view has been destroyed.
     */
    override fun getProgressView(): View? = view?.findViewById<FrameLayout>(R.id.progressLayout)
    
    override fun refreshLoans() {
        loansPresenter.loadLoans(true)
    }
    
    override fun onLoansLoaded(data: List<LoanDTO>, page: Int, pageSize: Int, hasMore: Boolean) {
        (listAdapter() as LoansAdapter).hasMore = hasMore
        (listAdapter() as LoansAdapter).setItems(data)
        // This runs after setItems, so the item count it checks already includes the new data.
        updateEmptyView()
    }
    
}
