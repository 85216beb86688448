package robot.zaimer.ru.cabinet.loans.verification

import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.bo.b
import com.microsoft.clarity.ut.d
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.verification.VerificationFragment

class LoanVerificationFragment : VerificationFragment() {

    override fun setupToolbar() {
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)

        initToolbar(toolbar, false)

        setToolbarTitle(R.string.cabinet_loans_active_title)
    }

    /**
     * The delegate is local, so Koin resolves the instance when it is first read, which is the
     * return on the next line. Moxy keeps it in the base's presenter field.
     */
    override fun injectPresenter(): d {
        val loanPresenter: b by inject()
        return loanPresenter
    }
}
