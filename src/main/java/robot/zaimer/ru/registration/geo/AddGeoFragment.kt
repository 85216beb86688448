/*
 * Screen asking for geolocation permission. Its two buttons and the back press hand control to the
 * presenter. When the presenter calls n, the fragment opens GeoDialogWithSettings on its child
 * manager. The dialog reports its end through a fragment-result listener on that same child
 * manager, and the listener tells the presenter through onGeoDialogFinished. While resumed, the
 * fragment also puts a navigator over its child manager in place, and removes it on pause.
 */
package robot.zaimer.ru.registration.geo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ms.f
import com.microsoft.clarity.ms.h
import com.microsoft.clarity.so.g
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import org.koin.android.ext.android.get
import robot.zaimer.ru.R
import ru.terrakok.cicerone.android.support.SupportAppNavigator

class AddGeoFragment : AFragment(), h {

    @InjectPresenter
    lateinit var presenter: f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setToolbar(this, true, R.drawable.ic_window_close)
            this@AddGeoFragment.setTitleRes(R.string.add_geo_title)
        }

        requireView().findViewById<Button>(R.id.buttonGivePermission)
            .setOnClickListener { presenter.q() }

        requireView().findViewById<Button>(R.id.buttonDecline)
            .setOnClickListener { presenter.r() }
    }

    override fun onBackPressed(): Boolean {
        // A back press takes the same presenter call as the decline button, and true is returned
        // every time.
        presenter.r()
        return true
    }

    override fun n() {
        GeoDialogWithSettings().apply {
            // Not cancelable, so a back press or a tap outside the dialog cannot dismiss it.
            isCancelable = false
            // shown from this fragment's child manager, not the dialog's own
            show(this@AddGeoFragment.childFragmentManager, "GeoDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered in onCreate with this fragment as lifecycle owner, so the listener is live
        // before the dialog can finish and is set up again after recreation. The key must match
        // the one the dialog sends its result under.
        super.onCreate(savedInstanceState)
        // The geo dialog reports its end under this key, whatever was answered
        childFragmentManager.setFragmentResultListener("DataCollectResultKeys.requestKey", this) { _, _ ->
            presenter.onGeoDialogFinished()
        }
    }

    // The geo dialog opens the app's settings through the shell's router: this screen serves it meanwhile
    override fun onResume() {
        super.onResume()
        // The navigator works on this fragment's child manager and navigationFragmentContainer.
        // Setting it here and removing it in onPause keeps it in place only between resume and
        // pause.
        get<g>().setNavigator(SupportAppNavigator(requireActivity(), childFragmentManager, R.id.navigationFragmentContainer))
    }

    override fun onPause() {
        get<g>().removeNavigator()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater
            .inflate(R.layout.fragment_add_geo, container, false)
    }
}
