package robot.zaimer.ru.registration.mobileid

import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.ns.f
import com.microsoft.clarity.ut.d
import robot.zaimer.ru.R
import robot.zaimer.ru.verification.VerificationFragment

class MobileIdVerificationFragment : VerificationFragment() {

    // looked up from the DI container on every access
    override val injectPresenter: d
        get() = com.microsoft.clarity.nj.d.a(1) {
            (z.g(this).b_3 as com.microsoft.clarity.zl.c).c().b(f::class, null, null)
        }.value as f

    override fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            attachActionBar(this, false)
        }
        title(R.string.mobile_id_title_text)
    }

}
