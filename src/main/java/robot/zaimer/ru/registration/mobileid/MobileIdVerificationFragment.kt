/*
 * Mobile ID variant of VerificationFragment: it supplies an f from DI as the presenter and sets up
 * the toolbar with the mobile ID title.
 */
package robot.zaimer.ru.registration.mobileid

import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ns.f
import com.microsoft.clarity.ut.d
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import robot.zaimer.ru.verification.VerificationFragment

class MobileIdVerificationFragment : VerificationFragment() {

    // looked up from the DI container on every access
    override fun injectPresenter(): d = inject<f>().value

    override fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setToolbar(this, false)
        }
        // The title goes through setTitleRes here, unlike MobileIdFragment, which assigns
        // Toolbar.title directly.
        setTitleRes(R.string.mobile_id_title_text)
    }

}
