/*
 * Lets the user pick a point on a Yandex map and returns the chosen address to the parent fragment
 * manager. Map taps and the camera centre at the end of each move become GeoLocation values and go
 * to presenter. The overridden view methods move the camera, place a pin and show or return the
 * address. MapKit is initialised in onCreate, and onStart and onStop start and stop it together
 * with the map view.
 */
package finance.robo.android.addressmap

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import com.microsoft.clarity.vd.b
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView


import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_select_address_on_map.*

import robot.zaimer.ru.R

class SelectAddressOnMapFragment : AFragment(), com.microsoft.clarity.md.n,
    CameraListener, InputListener {

    @InjectPresenter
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

        // MapKit is set up before the map view is inflated
        MapKitFactory.initialize(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar as Toolbar, true)

        // Both arguments are optional. A missing bundle or key falls back to a visible toolbar and
        // to the address_map_title string.
        val showToolbar = arguments?.getBoolean("show_toolbar_key", true) ?: true
        b.o(toolbar as Toolbar, showToolbar)

        val defaultTitle = getString(R.string.address_map_title)
        val title = arguments?.getString("title_key", defaultTitle) ?: defaultTitle
        setTitle(title)

        (mapView as MapView).map.addCameraListener(this)
        (mapView as MapView).map.addInputListener(this)
        (mapView as MapView).map

        selectAddressButton.setOnClickListener { presenter.r() }
    }

    override fun onStart() {
        super.onStart()

        // MapKit is started before the map view; onStop stops them in the reverse order.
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
        // Only code 99 is handled, and only the first grant result is checked. If fine location is
        // granted, the request counts as accepted whatever happens to coarse. An empty result
        // array gives null from firstOrNull and is treated as refused.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                presenter.s()
            } else {
                // On refusal only a short toast is shown, and presenter is not called.
                Toast.makeText(requireContext(), "Разрешения не предоставлены", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onMapTap(map: Map, point: Point) {
        (mapView as MapView).map.deselectGeoObject()
        // Any selected map object is deselected first, then the raw tap point goes to
        // presenter.onTap.
        presenter.onTap(GeoLocation(point.latitude, point.longitude))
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
        // finished is false for each intermediate camera update. Each such update clears the pin,
        // puts the progress text in the address field and, for user gestures only, shows the
        // target icon.
        if (!finished) {
            (mapView as MapView).map.deselectGeoObject()
            clearMapObjects()
            showAddressProgress()
            if (reason == CameraUpdateReason.GESTURES && !finished) {
                setTargetIconVisible(true)
            }

        } else {
            // When a move ends, the camera centre is sent as the location, not a tapped point, and
            // the target icon is hidden again.
            setTargetIconVisible(false)
            presenter.onPoint(GeoLocation(cameraPosition.target.latitude, cameraPosition.target.longitude))
        }
    }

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

    /**
     * Fine and coarse location are requested together under code 99, and the answer arrives in
     * onRequestPermissionsResult.
     */
    override fun askLocationPermission() =
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), PERMISSION_REQUEST_CODE)

    /**
     * Jumps without animation to zoom 16 with azimuth and tilt both 0.
     */
    override fun moveTo(location: GeoLocation) =
        (mapView as MapView).map.move(CameraPosition(Point(location.latitude, location.longitude), 16f, 0f, 0f))

    override fun showPin(location: GeoLocation) {
        // Clearing first leaves exactly one placemark on the map after the call.
        clearMapObjects()
        (mapView as MapView).map.mapObjects.addPlacemark(Point(location.latitude, location.longitude))
    }

    override fun showAddress(address: String) = addressEditText.setText(address)

    /**
     * RESULT_KEY is both the request key and the bundle key. A listener that the parent fragment
     * manager has registered for that key receives the address under the same key.
     */
    override fun returnAddress(address: String) =
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to address))

    fun clearMapObjects() {
        (mapView as MapView).map.mapObjects.clear()
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE: Int = 99

        /** The request and value key of the chosen address (a suggestion as JSON). */
        const val RESULT_KEY = "select_address_on_map"
    }
}
