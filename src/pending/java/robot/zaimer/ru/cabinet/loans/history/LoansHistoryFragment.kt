package robot.zaimer.ru.cabinet.loans.history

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
import com.microsoft.clarity.gn.b
import com.microsoft.clarity.gn.e
import com.microsoft.clarity.gn.g
import com.microsoft.clarity.h6.h
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.ApplicationsDTO

class LoansHistoryFragment : ABaseRecyclerViewFragment(), g {

    lateinit var loansPresenter: e

    private val layoutRes: Int = R.layout.fragment_loans
    /**
     * The callback reads loansPresenter only when an item is clicked, so the lateinit field may be
     * set after construction but must be set before the first click.
     */
    private val itemAdapter = b().apply {
        f_3 = { dto, _ ->
            loansPresenter.e_3.h1(dto)
        }
    }

    override fun getLayoutResId(): Int = layoutRes
    override fun createAdapter(): com.microsoft.clarity.se.b = itemAdapter
    override fun getProgressView(): View? = view?.findViewById<FrameLayout>(R.id.progressLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, false)
        setToolbarTitle(R.string.cabinet_history_title)
        // updateEmptyView later replaces this description with cabinet_loans_empty_view_text.
        requireView().findViewById<TextView>(R.id.textDescription).text =
            getString(R.string.cabinet_loans_history_empty_view_text)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val image = view.findViewById<ImageView>(R.id.image)
        // INVISIBLE keeps the image's space in the layout, unlike GONE. updateEmptyView hides it
        // again each time it runs.
        image.h(View.INVISIBLE)
        return view
    }

    override fun updateEmptyView() {
        val image = requireView().findViewById<ImageView>(R.id.image)
        image.h(View.INVISIBLE)
        requireView().findViewById<TextView>(R.id.textEmptyTitle).text =
            getString(R.string.cabinet_loans_empty_view_title)
        requireView().findViewById<TextView>(R.id.textDescription).text =
            getString(R.string.cabinet_loans_empty_view_text)
        // The empty view shows when no adapter is attached or itemAdapter.c() is zero or less.
        // Otherwise it is removed from the layout.
        requireView().findViewById<LinearLayout>(R.id.iEmptyView).visibility =
            if (getRecyclerView().adapter == null || itemAdapter.c() <= 0) View.VISIBLE else View.GONE
    }

    override fun loadData() {
        loansPresenter.r()
    }

    override fun h1(applicationsDTO: ApplicationsDTO) {
        // The bundle key must match the one LoansHistoryDetailsFragment reads.
        // childFragmentManager ties the dialog to this fragment's lifecycle.
        LoansHistoryDetailsFragment().also {
            it.arguments = bundleOf(
                "applicationsDTO" to applicationsDTO
            )
        }.showDialog(childFragmentManager, "")
    }
}
