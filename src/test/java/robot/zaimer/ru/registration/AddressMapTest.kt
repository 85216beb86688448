/*
 * Tests choosing the registration address on the map. The test opens the map from the address form
 * and checks that a location permission is requested and the title is set. It then taps and drags
 * on the map; each point is turned into an address shown in the text field. Confirming hands the
 * last address back to the form, which fills the full address and postal code; continuing saves it
 * and opens the location step.
 */
package robot.zaimer.ru.registration

import android.Manifest
import android.widget.Button
import android.widget.EditText
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import finance.robo.android.addressmap.SelectAddressOnMapFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.geo.AddGeoFragment
import robot.zaimer.ru.registrationv3.address.RegistrationAddressFragment
import robot.zaimer.ru.waitFor

@RunWith(RobolectricTestRunner::class)
class AddressMapTest : RegistrationDataTestBase() {

    @Test
    fun anAddressPickedOnTheMapFillsTheFormAndIsSaved() {
        start()
        val form = waitForScreen<RegistrationAddressFragment>()
        form.requireView().findViewById<Button>(R.id.selectAddressOnMapButton).performClick()
        val map = waitForScreen<SelectAddressOnMapFragment>()
        // Runs the map fragment's posted work, including its permission request, before the
        // request is read.
        ShadowLooper.idleMainLooper()
        // the location permission is asked; given, the camera goes to the device
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        assertEquals("Адрес регистрации", main.title.toString())

        val mapView = map.requireView().findViewById<MapView>(R.id.mapView)
        // The address field is filled after the tap asynchronously, hence the wait.
        mapView.map.tap(Point(55.7598, 37.6105))
        val address = map.requireView().findViewById<EditText>(R.id.addressEditText)
        waitFor { address.text.toString() == "г Москва, ул Тверская, д 7" }
        // Exactly one placemark, at the tapped point, is expected.
        assertEquals(listOf(Point(55.7598, 37.6105)), mapView.map.mapObjects.placemarks)
        // a drag moves the pin and the address with it
        mapView.map.drag(Point(59.9350, 30.3250))
        waitFor { address.text.toString() == "г Санкт-Петербург, ул Невский, д 28" }

        // The address shown after the drag, not the first tap, is the one handed back.
        map.requireView().findViewById<Button>(R.id.selectAddressButton).performClick()
        val back = waitForScreen<RegistrationAddressFragment>()
        waitFor { back.requireView().findViewById<EditText>(R.id.editFullAddress).text.toString() == "г Санкт-Петербург, ул Невский, д 28" }
        // The form gets a postal code along with the address.
        assertEquals("191186", back.requireView().findViewById<EditText>(R.id.zipCode).text.toString())
        back.requireView().findViewById<Button>(R.id.continueButton).performClick()
        waitForScreen<AddGeoFragment>()
        // The saved house comes from the dragged-to address, which confirms the map's choice
        // reached the server.
        assertEquals("28", customer.registrationData.registrationAddress!!.get("house").asString)
    }
}
