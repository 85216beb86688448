/*
 * Shows the details of one loan on a Moxy screen whose presenter Koin builds from the loan id in
 * the fragment arguments. M3, the override from the implemented view interface, writes the
 * received data into the inflated layout's views and passes part of it to the documents fragment
 * nested under fragmentDocuments. That forwarding is skipped if that child is missing or has
 * another type. The toolbar gets a close icon as its home indicator.
 */
package robot.zaimer.ru.cabinet.loans.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.microsoft.clarity.a6.c
import com.microsoft.clarity.cn.d
import com.microsoft.clarity.cn.f
import com.microsoft.clarity.cq.t
import com.microsoft.clarity.h6.c0

import finance.robo.android.core.base.AFragment

import kotlinx.android.synthetic.main.fragment_loan_details.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.documents.LoanDocumentsFragment

open class LoanDetailsFragment : AFragment(), f {
    companion object {}

    @InjectPresenter
    lateinit var presenter: d

    // Fills the screen with the loan details; overdue rows are shown only for overdue loans
    final override fun M3(details: t) {
        val currency = getString(R.string.rur)
        // Overdue means b_3 is above zero; with b_3 = 0 the overdue-days and fines rows are
        // hidden.
        val isOverdue = details.b_3 > 0

        textAmount.text = c0.e(details.d, currency)
        textPeriod.text = c.i(details.a.toInt(), requireContext())

        viewPayments.textValue = c0.e(details.c, currency)
        viewPercents.textValue =
            getString(
                R.string.loan_details_percents_template,
                c0.e(details.e_3)
            )

        viewOverdueDays.isVisible = isOverdue
        viewFines.isVisible = isOverdue

        // These values are written even when the rows are hidden, so visibility alone decides
        // whether they appear.
        viewOverdueDays.textValue = c.i(details.b_3.toInt(), requireContext())
        viewFines.textValue = c0.e(details.h, currency)
        viewPaymentMethod.textValue =
            getString(R.string.loan_details_payment_method_template, details.f_3, details.g)
        viewAppOrderDate.textValue = details.i
        viewCreditDate.textValue = details.k
        viewBackDate.textValue = details.l

        (childFragmentManager.findFragmentById(R.id.fragmentDocuments) as? LoanDocumentsFragment)
            ?.presenter?.updateData(details.j, false)
    }

    @ProvidePresenter
    open fun providePresenter(): d {
        // Null when the fragment has no arguments; if the bundle lacks the key, Bundle.getLong
        // gives 0.
        val loanId = arguments?.getLong("key_loan_id")
        // inject is lazy, and reading value resolves the presenter at once, passing the loan id to
        // Koin as its parameter.
        return inject<d> { parametersOf(loanId) }.value
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A close icon stands in for the back arrow on the up button.
        setupToolbar(toolbar, hasHomeAsUpEnabled = true, homeIndicatorId = R.drawable.ic_window_close)
        setToolbarTitle(R.string.loans_details_title)
    }

    /**
     * The base class is handed progressLayout as this screen's progress view.
     */
    final override fun getProgressView(): View? = progressLayout

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loan_details, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
