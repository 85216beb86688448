/*
 * Shows a bottom sheet that lists installment payments. The presenter is built from the int
 * argument stored under "amount_key" and sends its rows back through o, which passes them to the
 * adapter's r. The adapter is a field and the RecyclerView is bound to it in onViewCreated, so
 * rows can arrive before or after the view exists. The close image dismisses the sheet.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.installment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.clarity.cq.b0
import com.microsoft.clarity.mn.a0
import com.microsoft.clarity.mn.g0
import com.microsoft.clarity.mn.h0
import finance.robo.android.core.base.ABottomSheetDialogFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R

class InstallmentScheduleDetailsBottomSheet : ABottomSheetDialogFragment(),
    h0 {
    /**
     * This is created once for each fragment instance, so it outlives any recreation of the view.
     * Each new RecyclerView gets the same adapter again in onViewCreated.
     */
    private val paymentScheduleAdapter = a0()

    /** Loads the schedule of the amount the offer passes under "amount_key". */
    @InjectPresenter
    lateinit var presenter: g0

    /**
     * Moxy calls this to build the presenter. requireArguments throws IllegalStateException if the
     * sheet was shown without an arguments bundle, and a missing "amount_key" is read as 0.
     */
    @ProvidePresenter
    fun providePresenter() = g0(requireArguments().getInt("amount_key"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_installment_payments_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
            .findViewById<ImageView>(R.id.imageClose)
            .setOnClickListener { dismiss() }

        requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = paymentScheduleAdapter
    }

    override fun o(paymentSchedules: List<b0>) =
        paymentScheduleAdapter.r(paymentSchedules)

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
