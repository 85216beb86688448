/*
 * Loads one loan through CabinetApi for the view, and lays out loan details as an expandable list
 * of title and value rows. The presenter calls M2 with true before the request and with false in
 * each callback, then either shows the loan or gives the view a retry lambda that repeats the same
 * load. The adapter builds group rows and child rows through one shared helper that differs only
 * in the layout it inflates.
 */
package loaninfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import moxy.MvpPresenter
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.LoanDTO
import robot.zaimer.ru.network.CabinetApi

/** The loan's debt broken down, its dates and terms. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface LoanInfoView : com.microsoft.clarity.yd.i {
    fun showLoanInfo(loan: LoanDTO)
}

/** Loads the loan [loanId]. */
class LoanInfoPresenter(val loanId: Long?) : MvpPresenter<LoanInfoView>(), KoinComponent {
    fun loadLoanInfo(loanId: Long) {
        viewState.M2(true)
        get<CabinetApi>().loan(loanId).enqueue(object : Callback<LoanDTO> {
            override fun onResponse(call: Call<LoanDTO>, response: Response<LoanDTO>) {
                viewState.M2(false)
                // The body is used only when the response is successful; a missing body or an
                // error status both go to P3 with a retry, while a network failure goes to A2
                // instead.
                response.body()?.takeIf { response.isSuccessful }?.let { viewState.showLoanInfo(it) }
                    ?: viewState.P3 { loadLoanInfo(loanId) }
            }

            override fun onFailure(call: Call<LoanDTO>, t: Throwable) {
                viewState.M2(false)
                viewState.A2 { loadLoanInfo(loanId) }
            }
        })
    }
}

/** A row of the loan info: a title and its value; a group row expands into its [children]. */
class LoanInfoItem(val title: String, val value: String) {
    /**
     * Starts empty, so a row given no children is a group that expands to nothing, since
     * getChildrenCount returns this list's size.
     */
    val children = mutableListOf<LoanInfoItem>()
}

/** The loan info's rows as groups, each expanding into its parts. */
class LoanInfoAdapter(private val groups: List<LoanInfoItem>, private val context: Context) : BaseExpandableListAdapter() {
    override fun getGroupCount() = groups.size
    override fun getChildrenCount(groupPosition: Int) = groups[groupPosition].children.size
    override fun getGroup(groupPosition: Int) = groups[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int) = groups[groupPosition].children[childPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        row(R.layout.item_loan_info_group, getGroup(groupPosition), convertView, parent)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View =
        row(R.layout.item_loan_info_child, getChild(groupPosition, childPosition), convertView, parent)

    /**
     * Both layouts must contain views with the ids textTitle and textValue, since the helper looks
     * them up the same way in either.
     */
    private fun row(layout: Int, item: LoanInfoItem, convertView: View?, parent: ViewGroup): View =
        (convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)).apply {
            findViewById<TextView>(R.id.textTitle).text = item.title
            findViewById<TextView>(R.id.textValue).text = item.value
        }
}
