package robot.zaimer.ru.registration.smart.inprocess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.mc.q
import com.microsoft.clarity.mc.u
import com.microsoft.clarity.zl.c
import com.microsoft.clarity.zs.b
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_in_process.*
import robot.zaimer.ru.R

open class InProcessFragment : AFragment(), b {

    lateinit var picasso: u

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setToolbarOptions(toolbar, true, R.drawable.ic_window_close)
        textBody.text = getString(R.string.in_process_message, 15)
        // picasso is assigned only here, so k must not run before onViewCreated.
        picasso = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            (z.g(this).b_3 as c).c().b(u::class, null, null)
        }.value as u
    }

    final override fun getProgressLayout(): View = progressLayout

    /**
     * Final so subclasses keep fragment_in_process, whose views the synthetic imports read.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_in_process, container, false)

    final override fun k(url: String) {
        val requestCreator = picasso.e(url)
        requestCreator.d = R.drawable.smart_passport_example
        requestCreator.b(
            q.NO_CACHE,
            q.NO_STORE
        )
        requestCreator.a(
            imagePhoto, null
        )
    }
}
