/*
 * Tests the location step of registration. It builds on RegistrationDataTestBase, which supplies
 * start, waitForScreen, main, app and customer. openGeoDialog starts a customer whose registration
 * address is already set, taps the permission button and confirms the explaining dialog. Each test
 * then answers the permission request that follows, granting or denying it. On a grant the
 * location is sent; on a denial the settings are opened and the step stays.
 */
package robot.zaimer.ru.registration

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.geo.AddGeoFragment
import robot.zaimer.ru.registration.geo.GeoDialogWithSettings

@RunWith(RobolectricTestRunner::class)
class AddGeoTest : RegistrationDataTestBase() {

    private fun openGeoDialog(): GeoDialogWithSettings {
        // Any non-null registration address, even an empty object, takes the flow past the address
        // step to AddGeoFragment.
        start { registrationAddress = JsonObject() }
        val geo = waitForScreen<AddGeoFragment>()
        geo.requireView().findViewById<Button>(R.id.buttonGivePermission).performClick()
        // The dialog fragment is added on the main looper, so the lookup below would find nothing,
        // and the cast would fail, without this idle.
        ShadowLooper.idleMainLooper()
        val dialog = geo.childFragmentManager.findFragmentByTag("GeoDialog") as GeoDialogWithSettings
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return dialog
    }

    @Test
    fun givenPermissionSendsTheLocationAndMovesOn() {
        val manager = app.getSystemService(LocationManager::class.java)
        // Gives the network provider a known fix and enables it, so the fragment has a location to
        // send once permission is granted.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 55.75; longitude = 37.61; time = 1
        })
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        openGeoDialog()
        val request = shadowOf(main).lastRequestedPermission
        // The grant is recorded before the result is delivered, so permission checks made while
        // handling it pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The result is delivered with the request code Robolectric recorded, so the fragment
        // matches it to its own request.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        robot.zaimer.ru.waitFor { customer.registrationData.location != null }
        // A delta of 0.0 requires the exact latitude that was set.
        assertEquals(55.75, customer.registrationData.location!!.get("latitude").asDouble, 0.0)
    }

    @Test
    fun refusedForGoodOffersTheSettingsAndStays() {
        openGeoDialog()
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        // A denial leads to the app's details settings screen. No location reaches the server, and
        // the flow stays on AddGeoFragment.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertNull(customer.registrationData.location)
        waitForScreen<AddGeoFragment>()
    }
}
