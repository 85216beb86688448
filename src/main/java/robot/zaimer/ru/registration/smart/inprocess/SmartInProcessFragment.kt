package robot.zaimer.ru.registration.smart.inprocess

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import kotlinx.android.synthetic.main.fragment_in_process.regProgressBlock
import moxy.presenter.InjectPresenter

/**
 * Adds the smart service's wait for the passport reading; InProcessFragment's final overrides fix
 * its layout and image loading. In the underwriting flow the registration progress is hidden.
 */
class SmartInProcessFragment : InProcessFragment() {

    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.zs.a

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        regProgressBlock.isGone = arguments?.getBoolean("is_underwriting_flow") ?: false
    }
}
