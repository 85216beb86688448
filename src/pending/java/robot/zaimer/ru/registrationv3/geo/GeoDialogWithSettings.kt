/*
 * Location dialog that gives GeoDialog a launcher whose result is checked for a fine or coarse
 * location grant. When neither is granted, it opens this app's details page in system settings so
 * the user can allow access there.
 */
package robot.zaimer.ru.registrationv3.geo

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import d.b_2
import finance.robo.android.datacollection.ui.GeoDialog

class GeoDialogWithSettings : GeoDialog() {

    /**
     * Запрос на местоположение
     */
    private val resultLauncher = registerForActivityResult(
        b_2()
    ) { permissions ->
        when {
            // Fine location is checked before coarse, and either grant ends the flow with nothing
            // more to do.
            permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true -> {}
            permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true -> {}
            else -> {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().packageName, null)
                    )
                )
            }
        }
    }

    override fun getResultLauncher() = resultLauncher

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
