/*
 * Shows the details of an installment. onCreateView inflates the layout, onViewCreated sets up a
 * toolbar with a close icon, and L0 fills each parameter row from the details object. At the end,
 * L0 passes details.d to an embedded LoanDocumentsFragment, if one is attached under
 * fragmentDocuments. L0 calls requireView(), so it must run only while the view exists.
 */
package robot.zaimer.ru.installmentflow.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.a6.c
import com.microsoft.clarity.h6.c0
import com.microsoft.clarity.tq.f
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.documents.LoanDocumentsFragment
import robot.zaimer.ru.ui.ParameterView

/**
 * Имплементация экрана подробностей инстолмента.
 */
class InstallmentDetailsFragment: AFragment(), f {
    /**
     * Moxy injects this presenter; it is lateinit, so reading it before injection throws.
     */
    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.tq.d

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).run {
            setupToolbar(this, true, R.drawable.ic_window_close)
            setToolbarTitle(R.string.loans_details_title)
        }
    }

    override fun getProgressView(): View? = view?.findViewById(R.id.progressLayout)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
        = inflater.inflate(R.layout.fragment_installment_details, container, false)

    override fun L0(details: com.microsoft.clarity.cq.f) {
        val currencySign = getString(R.string.rur)
        // Overdue days m above zero make the overdue row visible; for m = 0 the row is hidden, but
        // its text is still set.
        val hasDelay = details.m > 0

        requireView().findViewById<TextView>(R.id.textAmount)
            .text = c0.e(details.b, currencySign)

        // The month count c serves as both the plural quantity and the format argument, so c = 6
        // picks the plural form for 6 and inserts 6.
        requireView().findViewById<TextView>(R.id.textPeriod).text =
            resources.getQuantityString(R.plurals.plurals_month, details.c, details.c)

        requireView().findViewById<ParameterView>(R.id.viewMandatoryPayment)
            .textValue = c0.e(details.e, currencySign)

        requireView().findViewById<ParameterView>(R.id.viewAmountRefundedToday)
            .textValue = c0.e(details.f, currencySign)

        requireView().findViewById<ParameterView>(R.id.viewInterestRate)
            .textValue = getString(R.string.loan_details_percents_template, c0.e(details.g))

        // The payment-method template takes two arguments, filled from details.i and details.j in
        // that order.
        requireView().findViewById<ParameterView>(R.id.viewObtainingMethod)
            .textValue = getString(R.string.loan_details_payment_method_template, details.i, details.j)

        requireView().findViewById<ParameterView>(R.id.viewNextPaymentDate).textValue = details.k
        requireView().findViewById<ParameterView>(R.id.viewEndDate).textValue = details.l

        // Hiding uses GONE, so the overdue row takes no space when there is no delay.
        requireView().findViewById<ParameterView>(R.id.viewOverdueDays).run {
            visibility = if (hasDelay) View.VISIBLE else View.GONE
            textValue = c.i(details.m, requireContext())
        }

        (childFragmentManager.findFragmentById(R.id.fragmentDocuments) as? LoanDocumentsFragment)?.presenter?.updateData(details.d, false)
    }
}
