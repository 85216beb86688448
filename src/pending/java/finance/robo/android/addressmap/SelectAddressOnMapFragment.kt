package finance.robo.android.addressmap

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.e1.l1
import com.microsoft.clarity.oj.g
import com.microsoft.clarity.vd.b
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView

import dagger.hilt.android.AndroidEntryPoint

import finance.robo.android.core.base.AFragment

import kotlinx.android.synthetic.main.fragment_select_address_on_map.*

import robot.zaimer.ru.R

@AndroidEntryPoint
class SelectAddressOnMapFragment : AFragment(), com.microsoft.clarity.md.n,
    CameraListener, InputListener {

    lateinit var presenter: com.microsoft.clarity.md.l

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_select_address_on_map, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // the presenter must be set; this path always ends in an exception
        presenter
        throw NullPointerException()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar as Toolbar, true)

        // With no arguments or no stored flag, the toolbar stays shown.
        val showToolbar = arguments?.getBoolean("show_toolbar_key", true) ?: true
        b.o(toolbar as Toolbar, showToolbar)

        val defaultTitle = getString(R.string.address_map_title)
        // A missing title argument falls back to the address_map_title string.
        val title = arguments?.getString("title_key", defaultTitle) ?: defaultTitle
        setTitle(title)

        (mapView as MapView).map.addCameraListener(this)
        (mapView as MapView).map.addInputListener(this)
        (mapView as MapView).map

        presenter
        throw NullPointerException()
    }

    override fun onStart() {
        super.onStart()

        // MapKit is started before the map view; onStop undoes this in reverse order.
        MapKitFactory.getInstance().onStart()
        (mapView as MapView).onStart()
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are left to the superclass call above.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (g.F(grantResults, 0)) {
                presenter.s()
            } else {
                Toast.makeText(getSafeContext(), "Разрешения не предоставлены", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onMapTap(map: Map, point: Point) {
        (mapView as MapView).map.deselectGeoObject()
        l1.y(point)
        presenter
        throw NullPointerException()
    }

    override fun onMapLongTap(map: Map, point: Point) {
        //Do nothing
    }

    override fun onCameraPositionChanged(
        map: Map,
        cameraPosition: CameraPosition,
        reason: CameraUpdateReason,
        finished: Boolean
    ) {
        // While the camera is still moving, the selection, map objects and address text are reset
        // so no stale address stays on screen.
        if (!finished) {
            (mapView as MapView).map.deselectGeoObject()
            clearMapObjects()
            showAddressProgress()
            // The target icon is shown only for moves driven by user gestures, not for
            // programmatic moves.
            if (reason == CameraUpdateReason.GESTURES && !finished) {
                setTargetIconVisible(true)
            }

        } else {
            presenter
            l1.y(cameraPosition.target)
            throw NullPointerException()
        }
    }

    /**
     * The view is stopped before MapKit, and both before the superclass, mirroring onStart.
     */
    override fun onStop() {
        (mapView as MapView).onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
    }

    fun showAddressProgress() {
        addressEditText.setText(getString(R.string.address_map_search_address_progress_text))
    }

    fun setTargetIconVisible(value: Boolean) {
        b.o(searchAddressTargetIcon, value)
    }

    fun clearMapObjects() {
        (mapView as MapView).map.mapObjects.clear()
    }

    companion object {
        /**
         * Must equal the code passed when the permissions are requested, or the result is ignored.
         */
        private const val PERMISSION_REQUEST_CODE: Int = 99
    }
}
