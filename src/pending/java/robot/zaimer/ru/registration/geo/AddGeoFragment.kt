package robot.zaimer.ru.registration.geo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ms.f
import com.microsoft.clarity.ms.h
import com.microsoft.clarity.yq.c
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class AddGeoFragment : AFragment(), h {

    lateinit var presenter: f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            attachActionBar(this, true, R.drawable.ic_window_close)
            this@AddGeoFragment.title(R.string.add_geo_title)
        }

        // requireView() is the view passed in here, since onCreateView has already returned it.
        requireView().findViewById<Button>(R.id.buttonGivePermission)
            .setOnClickListener(com.microsoft.clarity.md.h(this, 26))

        requireView().findViewById<Button>(R.id.buttonDecline)
            .setOnClickListener(c(this, 4))
    }

    /**
     * Returning true consumes the back press, so the default back handling never runs and leaving
     * this screen is left to presenter.r().
     */
    override fun onBackPressed(): Boolean {
        presenter.r()
        return true
    }

    override fun n() {
        GeoDialogWithSettings().apply {
            K4(false)
            // shown from this fragment's child manager, not the dialog's own
            N4(this@AddGeoFragment.childFragmentManager, "GeoDialog")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater
            .inflate(R.layout.fragment_add_geo, container, false)
    }
}
