/*
 * Screen that asks the user for location access. It sets up a closeable toolbar and passes both
 * button taps and the back press to the presenter, which decides what follows. The presenter calls
 * back through the view interface, for example so that showGeoDialog can show
 * GeoDialogWithSettings as a child dialog. The presenter field must be assigned before the view is
 * created, because the click listeners and onBackPressed use it directly.
 */
package robot.zaimer.ru.registrationv3.geo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import cp.AddGeoPresenter
import cp.AddGeoView
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class AddGeoFragment : AFragment(), AddGeoView {

    lateinit var presenter: AddGeoPresenter


    /**
     * Returning true marks the back press as handled here, so all back navigation from this screen
     * is left to the presenter.
     */
    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(true, R.drawable.ic_window_close)
            setToolbarTitle(R.string.add_geo_title)
        }

        requireView().findViewById<Button>(R.id.buttonGivePermission).apply {
            setOnClickListener {
                presenter.givePermission()
            }
        }

        requireView().findViewById<Button>(R.id.buttonDecline).apply {
            setOnClickListener {
                presenter.declinePermission()
            }
        }
    }

    override fun showGeoDialog() {
        GeoDialogWithSettings().apply {
            w5(false)
            z5(this@AddGeoFragment.childFragmentManager, "GeoDialog")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_add_geo, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
