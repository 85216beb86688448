/*
 * Lists the user's loan applications and opens a details bottom sheet for a tapped one. The base
 * list fragment gets its layout and adapter through layoutResId and createAdapter, and loadData
 * delegates to the injected loansPresenter. A tap goes from itemAdapter's f_3 callback through the
 * presenter's viewState to h1. This fragment implements h1 by showing LoansHistoryDetailsFragment
 * for that ApplicationsDTO. z2 resets the empty-state texts and shows that view only when the list
 * has no items.
 */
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
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.ApplicationsDTO

class LoansHistoryFragment : ABaseRecyclerViewFragment<b, ApplicationsDTO>(), g {

    @InjectPresenter
    lateinit var loansPresenter: e

    private val layoutRes: Int = R.layout.fragment_loans
    /**
     * The callback ignores its second argument. loansPresenter is lateinit, so a tap before
     * injection would throw.
     */
    private val itemAdapter = b().apply {
        f_3 = { dto, _ ->
            loansPresenter.viewState.h1(dto)
        }
    }

    override val layoutResId: Int get() = layoutRes
    override fun createAdapter(): b = itemAdapter
    /**
     * Null before the view exists or when the layout has no progressLayout.
     */
    override fun getProgressView(): View? = view?.findViewById<FrameLayout>(R.id.progressLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, false)
        setToolbarTitle(R.string.cabinet_history_title)
        requireView().findViewById<TextView>(R.id.textDescription).text =
            getString(R.string.cabinet_loans_history_empty_view_text)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The !! throws if the base onCreateView returns null.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        val image = view.findViewById<ImageView>(R.id.image)
        // INVISIBLE keeps the image's space in the layout, unlike GONE. z2 hides it again each
        // time it runs.
        image.visibility = View.INVISIBLE
        return view
    }

    override fun z2() {
        val image = requireView().findViewById<ImageView>(R.id.image)
        image.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.textEmptyTitle).text =
            getString(R.string.cabinet_loans_empty_view_title)
        requireView().findViewById<TextView>(R.id.textDescription).text =
            getString(R.string.cabinet_loans_history_empty_view_text)
        // The empty view shows when no adapter is attached or the adapter has no items.
        // Otherwise it is removed from the layout.
        requireView().findViewById<LinearLayout>(R.id.iEmptyView).visibility =
            if (recyclerView.adapter == null || itemAdapter.itemCount <= 0) View.VISIBLE else View.GONE
    }

    /**
     * Nothing is fetched here; loading is left to loansPresenter.
     */
    override fun loadData() {
        loansPresenter.r()
    }

    /**
     * The sheet reads the DTO back with getParcelable under the same "applicationsDTO" key, so the
     * two keys must match. Using childFragmentManager ties the sheet to this fragment.
     */
    override fun h1(applicationsDTO: ApplicationsDTO) {
        LoansHistoryDetailsFragment().also {
            it.arguments = bundleOf(
                "applicationsDTO" to applicationsDTO
            )
        }.showDialog(childFragmentManager, "")
    }
}
