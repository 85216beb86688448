package robot.zaimer.ru.cabinet.loans.hint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.os.bundleOf

import finance.robo.android.core.base.ABottomSheetDialogFragment


import loanhint.LoanDetailsHintPresenter
import loanhint.LoanDetailsHintView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog.ProlongationCancelDiscountDialog

class LoanDetailsHintFragment : ABottomSheetDialogFragment(),
    LoanDetailsHintView {

    /**
     * Must be assigned before it is first read, because reading a lateinit property earlier
     * throws.
     */
    @InjectPresenter
    lateinit var presenter: LoanDetailsHintPresenter

    @ProvidePresenter
    fun providePresenter() = LoanDetailsHintPresenter(
        requireArguments().getParcelable("loanDTO")!!, requireArguments().getBoolean("isRouteFromCabinet"))

    override fun showCancelDiscountDialog(
        message: String,
        loanId: Long,
        onAfterCancelDiscount: () -> Unit
    ) {
        val dialog = ProlongationCancelDiscountDialog()
        // The loan id is stored as a Long. Both keys are plain strings and must stay spelled the
        // same where the arguments are read.
        dialog.arguments = bundleOf("key_message" to message, "key_loan_id" to loanId)
        dialog.onAfterCancelDiscount = onAfterCancelDiscount
        // No close callback is passed. Only the after-cancel action is wired from this sheet.
        dialog.onClose = null
        // childFragmentManager ties the dialog to this sheet, so the dialog goes away when the
        // sheet is destroyed.
        dialog.show(childFragmentManager, "ProlongationCancelDiscountDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.buttonReturn)
            .setOnClickListener { presenter.onReturnClick(); dismiss() }

        requireView().findViewById<Button>(R.id.buttonProlongation)
            .setOnClickListener { presenter.onProlongationClick() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.loan_details_hint_layout, container, false)

}
