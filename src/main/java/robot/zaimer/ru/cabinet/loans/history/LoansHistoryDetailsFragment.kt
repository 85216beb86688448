/*
 * Shows one loan application's history as a list in a bottom sheet. onCreateView inflates the
 * sheet layout, then onViewCreated reads the ApplicationsDTO passed in the arguments and hands its
 * history to a new list adapter attached to the RecyclerView.
 */
package robot.zaimer.ru.cabinet.loans.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.gn.a
import finance.robo.android.core.base.ABottomSheetDialogFragment
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.ApplicationsDTO

class LoansHistoryDetailsFragment : ABottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_loan_history_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one LoansHistoryFragment.h1 writes. Without arguments,
        // applicationsDTO is null and null is submitted to the adapter.
        val applicationsDTO = arguments?.getParcelable<ApplicationsDTO>("applicationsDTO")
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = a()
        adapter.submitList(applicationsDTO?.history)
        recyclerView.adapter = adapter
    }
}
