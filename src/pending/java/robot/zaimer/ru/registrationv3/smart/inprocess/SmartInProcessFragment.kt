/*
 * Displays a photo from a URL under the registration toolbar, with progressLayout serving as the
 * progress view. Picasso is injected in onViewCreated, so loadPhotoImage works only after the view
 * has been created.
 */
package robot.zaimer.ru.registrationv3.smart.inprocess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_smart_in_process.*
import lp.InProcessView
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

class SmartInProcessFragment : AFragment(), InProcessView {
    
    lateinit var picasso: Picasso
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        picasso = inject<Picasso>().value
    }
    
    override fun loadPhotoImage(url: String) {
        picasso.load(url).run {
            // Reuses the passport example drawable as the placeholder shown until the photo at url
            // has loaded.
            placeholder(R.drawable.smart_passport_example)
            into(imagePhoto)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_smart_in_process, container, false)
    }

    override fun getProgressView(): View? = progressLayout
}
