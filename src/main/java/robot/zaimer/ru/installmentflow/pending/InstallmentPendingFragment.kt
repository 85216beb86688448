/*
 * Shows the screen inherited from VerificationFragment under an installment title, with a
 * presenter resolved through Koin and handed to Moxy.
 */
package robot.zaimer.ru.installmentflow.pending

import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ut.d
import com.microsoft.clarity.uq.b
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.verification.VerificationFragment

class InstallmentPendingFragment : VerificationFragment() {

    @InjectPresenter
    override lateinit var presenter: d

    @ProvidePresenter
    override fun injectPresenter(): d {
        // Reading value resolves the Koin instance at once; the b it returns must also be a d for
        // this override to compile.
        return inject<b>().value
    }

    override fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar) .let {
            toolbar ->
            initToolbar(toolbar, false)
            // Passing false to initToolbar is the only toolbar setting this screen changes.
            setToolbarTitle(R.string.installment_verification_title_text)
        }
    }
}
