/*
 * Reuses the loan details screen for a loan still in process and changes only how the presenter is
 * made: Koin resolves type a with the same loan id argument.
 */
package robot.zaimer.ru.cabinet.loans.detail.inprocess

import com.microsoft.clarity.cn.d
import com.microsoft.clarity.dn.a

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import robot.zaimer.ru.cabinet.loans.detail.LoanDetailsFragment

class LoanInProcessDetailsFragment : LoanDetailsFragment() {

    companion object {
    }

    override fun providePresenter(): d {
        val loanId = arguments?.getLong("key_loan_id")
        // Returning this from a method typed d means a must be a subtype of d.
        return inject<a> {
            parametersOf(
                loanId
            )
        }.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
