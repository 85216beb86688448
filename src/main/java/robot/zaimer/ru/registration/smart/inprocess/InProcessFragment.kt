/*
 * Shows the registration in-process screen. onViewCreated titles the toolbar, sets the body text
 * and takes the Picasso instance from Koin. k then loads a URL into imagePhoto with a placeholder,
 * bypassing Picasso's memory cache. The layout and image loading are final, so subclasses can only
 * extend onViewCreated.
 */
package robot.zaimer.ru.registration.smart.inprocess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.MemoryPolicy as q
import com.squareup.picasso.Picasso as u
import com.microsoft.clarity.zs.b
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_in_process.*
import org.koin.android.ext.android.getKoin
import robot.zaimer.ru.R

open class InProcessFragment : AFragment(), b {

    lateinit var picasso: u

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)
        textBody.text = getString(R.string.in_process_message, 15)
        // k depends on this assignment; because picasso is lateinit, calling k before
        // onViewCreated throws UninitializedPropertyAccessException.
        picasso = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().get<u>()
        }.value as u
    }

    final override fun getProgressLayout(): View = progressLayout

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_in_process, container, false)

    final override fun k(url: String) {
        val requestCreator = picasso.load(url)
        requestCreator.placeholder(R.drawable.smart_passport_example)
        requestCreator.memoryPolicy(
            q.NO_CACHE,
            q.NO_STORE
        )
        // With a null callback, neither success nor failure of the load is reported back.
        requestCreator.into(
            imagePhoto, null
        )
    }
}
