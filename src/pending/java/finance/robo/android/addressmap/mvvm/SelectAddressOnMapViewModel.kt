/*
 * requestLocation calls the inherited i with false and an empty callback; the MissingPermission
 * lint check is suppressed.
 */
package finance.robo.android.addressmap.mvvm

import android.annotation.SuppressLint
import com.microsoft.clarity.gd.c

class SelectAddressOnMapViewModel : c() {

    @SuppressLint("MissingPermission")
    fun requestLocation() {
        i(false, {
        })
    }
}
