/*
 * Binds the shared photo list screen to view n and presenter l, with the presenter injected by
 * Moxy.
 */
package robot.zaimer.ru.photoid

import com.microsoft.clarity.wr.l
import com.microsoft.clarity.wr.n
import finance.robo.android.photoid.ui.photolist.APhotoListFragment
import moxy.presenter.InjectPresenter

class ZaymerPhotoListFragment : APhotoListFragment<n, l>(), n {

    @InjectPresenter
    override lateinit var presenter: l

}
