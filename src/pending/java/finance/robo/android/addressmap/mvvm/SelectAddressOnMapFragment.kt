/*
 * Shows the same map address picker layout, but backs it with a Hilt-provided
 * SelectAddressOnMapViewModel instead of a presenter. The map camera and input listeners are added
 * in onViewCreated. While the camera moves, the pin is cleared and the address field shows
 * progress text. y2 first calls ie.c.a with its arguments, then makes six lk.f.f calls, each built
 * from the owner, the state and this fragment. MapKit is started and stopped together with the map
 * view in onStart and onStop.
 */
package finance.robo.android.addressmap.mvvm

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import com.microsoft.clarity.e1.l1
import com.microsoft.clarity.oj.g
import com.microsoft.clarity.vd.b
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView

import dagger.hilt.android.AndroidEntryPoint

import finance.robo.android.addressmap.GeoLocation
import finance.robo.android.core.base.AScreen

import java.util.Objects

import kotlinx.android.synthetic.main.fragment_select_address_on_map.*

import robot.zaimer.ru.R

@AndroidEntryPoint
class SelectAddressOnMapFragment :
    AScreen(R.layout.fragment_select_address_on_map),
    com.microsoft.clarity.nd.l,
    CameraListener,
    InputListener
{
    // Created lazily by the viewModels() delegate on first read. It lives in this fragment's
    // ViewModelStore, so the same instance survives configuration changes.
    private val viewModel: SelectAddressOnMapViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the view model must be available; this path always ends in an exception
        Objects.requireNonNull(viewModel)
        throw NullPointerException()
    }

    override fun onStart() {
        super.onStart()
        // MapKit starts before the map view here; onStop stops them in the reverse order.
        MapKitFactory.getInstance().onStart()
        (mapView as MapView).onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When getScreenHost() returns null, the toolbar setup call is skipped entirely.
        getScreenHost()?.J(toolbar as Toolbar, true, -1)

        // A missing bundle or key falls back to a visible toolbar and to the address_map_title
        // string.
        val showToolbar: Boolean = getArguments()?.getBoolean("show_toolbar_key", true) ?: true
        b.o(toolbar as Toolbar, showToolbar)

        val defaultTitle = getString(R.string.address_map_title)
        val title: String = getArguments()?.getString("title_key", defaultTitle) ?: defaultTitle
        setTitle(title)

        (mapView as MapView).getMap().addCameraListener(this)
        (mapView as MapView).getMap().addInputListener(this)
        (mapView as MapView).getMap()

        Objects.requireNonNull(viewModel)
        throw NullPointerException()
    }

    override fun y2(
        owner: com.microsoft.clarity.p1.j,
        state: Lifecycle.State,
        config: com.microsoft.clarity.ie.d?
    ) {
        // The ie.c.a call runs before any of the six calls below, with the same owner, state and
        // config.
        com.microsoft.clarity.ie.c.a.a(this, owner, state, config)

        // each collector is launched in the owner's lifecycle scope
        Objects.requireNonNull(viewModel)
        // Each of the six calls receives the scope from a6.c.m(owner) and a different nd object
        // built with owner, state and this fragment.
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.nd.f(owner, state, null, null, this), 3)
        Objects.requireNonNull(viewModel)
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.nd.g(owner, state, null, null, this), 3)
        Objects.requireNonNull(viewModel)
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.nd.h(owner, state, null, null, this), 3)
        Objects.requireNonNull(viewModel)
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.nd.i(owner, state, null, null, this), 3)
        Objects.requireNonNull(viewModel)
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.nd.j(owner, state, null, null, this), 3)
        Objects.requireNonNull(viewModel)
        com.microsoft.clarity.lk.f.f(com.microsoft.clarity.a6.c.m(owner), null, 0,
            com.microsoft.clarity.nd.k(owner, state, null, null, this), 3)
    }

    override fun onStop() {
        (mapView as MapView).onStop()
        MapKitFactory.getInstance().onStop()
        super.onStop()
    }

    override fun onMapTap(map: Map, point: Point) {
        (mapView as MapView).getMap().deselectGeoObject()
        l1.y(point)
        Objects.requireNonNull(viewModel)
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
        // Intermediate camera updates clear the selection, the placemarks and the address text.
        // The target icon appears only when the move comes from user gestures.
        if (!finished) {
            (mapView as MapView).getMap().deselectGeoObject()
            clearMapObjects()
            showAddressProgress()
            if (reason == CameraUpdateReason.GESTURES && !finished) {
                setTargetIconVisible(true)
            }
        } else {
            val model = viewModel
            l1.y(cameraPosition.target)
            Objects.requireNonNull(model)
            throw NullPointerException()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only request code 99 is handled. The toast is reached only when g.F(grantResults,
            // ZERO) is false.
            if (g.F(grantResults, ZERO)) {
                viewModel.requestLocation()
                throw NullPointerException()
            }
            Toast.makeText(requireScreenContext(), "Разрешения не предоставлены", Toast.LENGTH_SHORT).show()
        }
    }

    fun setTitle(text: String) {
        // With no attached activity, the safe call skips setting the title.
        activity?.setTitle(text)
    }

    fun showAddressProgress() {
        addressEditText.setText(getString(R.string.address_map_search_address_progress_text))
    }

    fun setTargetIconVisible(value: Boolean) {
        b.o(searchAddressTargetIcon, value)
    }

    // Moves the camera to l1.z(location) at the given zoom, with azimuth and tilt 0. The move uses
    // a smooth animation whose duration MapKit takes in seconds. No completion callback is passed.
    fun moveCamera(location: GeoLocation, zoom: Float, duration: Float) {
        (mapView as MapView).getMap().move(
            CameraPosition(l1.z(location), zoom, 0.0f, 0.0f),
            Animation(Animation.Type.SMOOTH, duration),
            null
        )
    }

    fun clearMapObjects() {
        (mapView as MapView).getMap().getMapObjects().clear()
    }

    // Returns the same lazily created view model instance that the rest of this fragment uses.
    override fun c(): SelectAddressOnMapViewModel = viewModel

    companion object {
        /**
         * ZERO is the second argument given to g.F together with the grant results.
         */
        const val ZERO = 0
        /**
         * The request code that onRequestPermissionsResult compares against.
         */
        private const val PERMISSION_REQUEST_CODE: Int = 99
    }
}
