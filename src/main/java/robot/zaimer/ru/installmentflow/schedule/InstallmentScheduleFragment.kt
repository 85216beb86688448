/*
 * Shows a payment schedule in a bottom sheet. The list stored in the fragment arguments under the
 * key "schedule" is submitted to the recycler view's adapter, and the close icon dismisses the
 * sheet.
 */
package robot.zaimer.ru.installmentflow.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.core.base.ABottomSheetDialogFragment
import robot.zaimer.ru.R

class InstallmentScheduleFragment : ABottomSheetDialogFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.bottom_sheet_installment_schedule, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView) .run {
            // When there are no arguments, or no "schedule" entry, null is what reaches
            // submitList. The list is read once, when the view is created.
            adapter = com.microsoft.clarity.vq.a().apply { submitList(arguments?.getParcelableArrayList("schedule")) }
        }
        // Only the close icon is wired here; any other way of dismissing comes from the bottom
        // sheet base class.
        requireView().findViewById<AppCompatImageView>(R.id.imageClose).setOnClickListener { dismiss() }

    }
}
