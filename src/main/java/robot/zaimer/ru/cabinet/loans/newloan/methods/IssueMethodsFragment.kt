/*
 * Shows the loan issue methods in a recycler view and hands every user action to an
 * IssueMethodsPresenter, which answers through the IssueMethodsView callbacks in this class.
 * Adapter clicks go to the presenter, and the presenter pushes back the full item list, a request
 * to add a card, or a generic error. The back press is intercepted to open a loan cancel dialog
 * instead of leaving the screen. Fragment results from the data collection and card flows re-enter
 * through listeners registered in onViewCreated, and the card result reloads the list with
 * refresh.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import backpress.BackPressHandler
import finance.robo.android.core.ui.SimpleYesNoDialog
import finance.robo.android.core.ui.list.ABaseRecyclerViewFragment
import finance.robo.android.core.ui.list.IRecyclerViewItem
import host.ToolbarHost
import host.attachToolbar
import issuemethods.DataCollectResultListener
import issuemethods.IssueMethodsAdapter
import issuemethods.IssueMethodsPresenter
import issuemethods.IssueMethodsView
import issuemethods.MethodClickListener
import issuemethods.MethodInfoListener
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

class IssueMethodsFragment : ABaseRecyclerViewFragment<IssueMethodsAdapter, IRecyclerViewItem>(), IssueMethodsView, BackPressHandler {

    companion object {
        const val DEFAULT_CODE = 0
    }

    @InjectPresenter
    internal lateinit var presenter: IssueMethodsPresenter

    private val dialogTag = "dialog_tag"

    /**
     * A LoanCancelDialog is shown on every back press and true is returned, so the press counts as
     * handled here.
     */
    override fun onBackPressed(): Boolean {
        LoanCancelDialog()
                .showDialog(childFragmentManager, null)

        return true
    }

    /**
     * Paging arguments are ignored: each call replaces the whole list.
     */
    override fun onItemsLoaded(data: List<IRecyclerViewItem>, page: Int, pageCount: Int,
                               isLast: Boolean) {
        mAdapter.setItems(data)
        M2(false)
    }

    override fun onAddCardNeeded(issueMethod: PaymentIssueMethodDTO) {
        // The last argument is passed as false to SimpleYesNoDialog.newInstance; only a positive
        // listener is attached below, and it leads into the presenter's add-card flow.
        val dialog = SimpleYesNoDialog.newInstance(R.string.add_card_needed_request_message,
                R.string.activity_add_card_title,
                R.string.card_add, R.string.cancel_button_text, false)
        dialog.positiveListener = View.OnClickListener { presenter.onAddCardClick() }
        // The fixed dialogTag is used for this dialog.
        dialog.showDialog(childFragmentManager, dialogTag)
    }

    override fun createAdapter(): IssueMethodsAdapter {
        return IssueMethodsAdapter().apply {
            // Both the item and its isAvailable flag go to the presenter, so the decision about
            // unavailable methods is made there and not in the adapter.
            onMethodClick = MethodClickListener { presenter.onMethodSelected(it, it.isAvailable) }
            // Only the item's text is passed on for the info action.
            onInfoClick = MethodInfoListener { presenter.onMethodInfoClick(it.text) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_window_close)
            setTitle(R.string.issue_methods_title)
        }

        (activity as? ToolbarHost)?.attachToolbar(requireView().findViewById(R.id.toolbar))

        // Result of the data collection flow arrives through the parent fragment manager
        setFragmentResultListener("DataCollectResultKeys.requestKey", DataCollectResultListener(this))
        // A card chosen or added in the cards flow: the methods are loaded anew, with that card
        setFragmentResultListener("select_method_request") { _, _ -> refresh() }
    }

    override fun showGenericError() {
        val string = getString(R.string.error_something_went_wrong)
        X0(string)
    }

    /**
     * Besides being part of the view contract, this is what the card-selection result listener
     * calls, so a chosen or added card shows up in a fresh load.
     */
    override fun refresh() {
        presenter.load(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_recycler_view, container, false)
}
